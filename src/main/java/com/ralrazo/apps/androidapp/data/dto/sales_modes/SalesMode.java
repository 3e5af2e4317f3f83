package com.ralrazo.apps.androidapp.data.dto.sales_modes;

/**
 * A payment (sale) mode offered when placing an order.
 */
public class SalesMode {
    private String description;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public String getDescription() {
        return description;
    }
}
