package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

import java.util.ArrayList;
import java.util.List;

/**
 * One stock request of the rep: its id, its status ("APPROVED"...) and its items.
 */
public class StockRequestHistoryData {
    public int stockRequestId;
    public String status;
    public List<StockRequestHistoryDataStockItems> stockItems = new ArrayList<>();
}
