package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

import java.io.Serializable;

/**
 * One item of a stock request with its quantities: available in the store, requested, approved,
 * returned and carried forward. returnBalances marks the balance to be returned at reconciliation.
 */
public class StockRequestHistoryDataStockItems implements Serializable {
    public int productId;
    public String productName;
    public int storeAvailableQuantity;
    public int quantityRequested;
    public int quantityApproved;
    public int quantityReturned;
    public int quantityCarriedForward;
    public boolean returnBalances;

    public int getQuantityReturned() {
        return quantityReturned;
    }

    public void setQuantityReturned(int quantityReturned) {
        this.quantityReturned = quantityReturned;
    }

    @Override
    public String toString() {
        return "StockRequestHistoryDataStockItems{" +
                "productId=" + productId +
                ", productName='" + productName + '\'' +
                ", quantityReturned=" + quantityReturned +
                ", returnBalances=" + returnBalances +
                '}';
    }
}
