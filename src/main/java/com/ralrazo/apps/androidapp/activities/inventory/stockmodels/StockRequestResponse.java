package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

/**
 * Reply of request_stock.
 */
public class StockRequestResponse {
    public boolean successful;
    public String message;
}
