package com.ralrazo.apps.androidapp.activities.inventory;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryData;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the stock screens: the files attached to a request or reconciliation, and the loaded
 * request and reconciliation histories.
 */
public class InventoryViewModel extends ViewModel {
    public List<String> files = new ArrayList<>();
    public MutableLiveData<List<StockRequestHistoryData>> stockRequestHistory = new MutableLiveData<>();
    public MutableLiveData<List<ReconciliationHistoryData>> reconciliationHistory = new MutableLiveData<>();
}
