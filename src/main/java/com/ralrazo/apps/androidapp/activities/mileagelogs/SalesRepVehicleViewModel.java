package com.ralrazo.apps.androidapp.activities.mileagelogs;

import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;

/**
 * Keeps the api client of the mileage and fuel log screens across configuration changes.
 */
public class SalesRepVehicleViewModel extends ViewModel {
    public SalesRepApiClient salesRepApiClient;
}
