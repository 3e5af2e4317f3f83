package com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts;

import java.util.ArrayList;
import java.util.List;

/**
 * One van store of the rep with the products it holds.
 */
public class VanSales {
    public List<VanSaleProduct> stockItems = new ArrayList<>();

    @Override
    public String toString() {
        return "VanSales{" +
                "stockItems=" + stockItems +
                '}';
    }
}
