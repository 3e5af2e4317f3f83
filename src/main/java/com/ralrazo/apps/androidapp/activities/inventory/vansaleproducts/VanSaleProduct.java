package com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts;

/**
 * A product held in a van store and its quantity.
 */
public class VanSaleProduct {
    public int productId;
    public double quantity;

    @Override
    public String toString() {
        return "VanSaleProduct{" +
                "productId=" + productId +
                ", quantity=" + quantity +
                '}';
    }
}
