package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_salesrep_stock_reconciliation_requests: the rep's past reconciliations.
 */
public class ReconciliationHistoryResponse {
    public boolean successful;
    public String message;
    public List<ReconciliationHistoryData> data = new ArrayList<>();
}
