package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_salesrep_stock_requests: the rep's stock requests.
 */
public class StockRequestHistory {
    public boolean successful;
    public List<StockRequestHistoryData> data = new ArrayList<>();
}
