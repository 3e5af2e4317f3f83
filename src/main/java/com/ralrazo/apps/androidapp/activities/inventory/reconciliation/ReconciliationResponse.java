package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

/**
 * Reply of do_stock_reconciliation.
 */
public class ReconciliationResponse {
    public boolean successful;
    public String message;
}
