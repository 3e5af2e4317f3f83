package com.ralrazo.apps.androidapp.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * Pages of fragments with their tab titles, in the order they were added.
 */
public class ViewPagerAdapter extends RalrazoPagerAdapter {

    public ViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
