/*
 * A Serializable value for one product line of a reconciliation submission. The bottom sheet fills
 * it from each stock item, and toString prints all four fields.
 */
package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import java.io.Serializable;

public class ReconciliationProduct implements Serializable {
    public int productId;
    public int quantity;
    public int productQuantityReturned;
    public boolean returnBalances;

    @Override
    public String toString() {
        return "ReconciliationProduct{" +
                "productId=" + productId +
                ", quantity=" + quantity +
                ", productQuantityReturned=" + productQuantityReturned +
                ", returnBalances=" + returnBalances +
                '}';
    }
}
