package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

/**
 * One product line of a stock request: the product and the quantity asked for.
 */
public class StockRequestItems {
    public int productId;
    public int quantity;

    @Override
    public String toString() {
        return "StockRequestItems{" +
                "productId=" + productId +
                ", quantity=" + quantity +
                '}';
    }
}
