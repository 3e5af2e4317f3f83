/*
 * Model of one store, with its flags and product list in public fields. toString gives just
 * storeName.
 */
package com.ralrazo.apps.androidapp.activities.inventory.storemodels;

import java.util.List;

public class InventoryStore {


    public int storeId;
    public String storeName;
    public int salesrepId;
    public boolean allowExcessOrders;
    public List<InventoryProduct> productsViews;
    public int salesrepStoreId;
    @Override
    public String toString() {
        return storeName;
    }
}
