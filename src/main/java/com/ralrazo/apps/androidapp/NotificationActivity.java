/*
 * Hosts a tabbed pager with a Notifications tab and a Reminders tab, opening on the one named by
 * the target intent extra.
 */
package com.ralrazo.apps.androidapp;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralrazo.apps.androidapp.adapters.RalrazoPagerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class NotificationActivity extends BaseActivity {

    private ViewPager viewPager;
    private RalrazoPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        viewPagerAdapter = new RalrazoPagerAdapter(getSupportFragmentManager());
        LinearLayout l = findViewById(R.id.layout);
        l.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        String target = getIntent().getStringExtra("target");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        // A missing or blank target falls back to Notifications, so the pager stays on its first
        // page.
        if(target == null || target.trim().isEmpty()) target = "Notifications";
        setupViewPager(target);

        // The tabs are linked after the adapter is set, so they are built from its pages.
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Adds the two fragments in a fixed order, Notifications at index 0 and Reminders at index 1,
     * and needs viewPager to be set first; a target of Reminders, matched ignoring case, moves to
     * index 1.
     */
    public void setupViewPager(String target) {
        viewPagerAdapter.addFragment(NotificationFragment.newInstance(), "Notifications");
        viewPagerAdapter.addFragment(ReminderFragment.newInstance(), "Reminders");

        viewPager.setAdapter(viewPagerAdapter);
        if(target.equalsIgnoreCase("Reminders")) {
            viewPager.setCurrentItem(1);
        }
    }

}
