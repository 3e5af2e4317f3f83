package com.ralrazo.apps.androidapp.activities.posm_tracker;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.SalesRepPosmAllocationView;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rep's POSM allocations and the ones matching the search, kept across recreation.
 */
public class PosmAllocationActivityViewModel extends BaseViewModel {
    public List<SalesRepPosmAllocationView> salesRepPosmAllocationViews;
    public List<SalesRepPosmAllocationView> searchedPosmList = new ArrayList<>();

    public PosmAllocationActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
