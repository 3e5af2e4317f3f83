package com.ralrazo.apps.androidapp;

import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A placed order of a client with its lines.
 */
public class OrderView {
    public String id;
    public String datePlaced;
    public List<ProductOrderView> products = new ArrayList<>();

    /**
     * Number of lines in the order.
     */
    public int getTotalItems() {
        return products == null ? 0 : products.size();
    }

    /**
     * Sum of price times quantity over all lines.
     */
    public Number getTotal() {
        double total = 0;
        if (products == null) return total;
        for (ProductOrderView p : products) {
            total += Utility.stripCommasInValue(p.price) * Double.parseDouble(p.quantity);
        }
        return total;
    }
}
