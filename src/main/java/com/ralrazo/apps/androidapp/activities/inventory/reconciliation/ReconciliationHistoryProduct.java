package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import java.io.Serializable;

/**
 * One product line of a past reconciliation: the product, the quantity, the quantity returned and
 * whether the balance was returned.
 */
public class ReconciliationHistoryProduct implements Serializable {
    public int productId;
    public String productName;
    public int quantity;
    public int productQuantityReturned;
    public boolean returnBalances;

    @Override
    public String toString() {
        return "ReconciliationHistoryProduct{" +
                "productId=" + productId +
                ", productName='" + productName + '\'' +
                ", quantity=" + quantity +
                ", productQuantityReturned=" + productQuantityReturned +
                ", returnBalances=" + returnBalances +
                '}';
    }
}
