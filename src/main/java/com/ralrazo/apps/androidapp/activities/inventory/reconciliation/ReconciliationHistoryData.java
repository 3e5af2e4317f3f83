package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import java.util.ArrayList;
import java.util.List;

/**
 * One past reconciliation: the stock request it settled, the amounts collected and its products.
 */
public class ReconciliationHistoryData {
    public int provisionalStockId;
    public int cash;
    public int amountInMpesa;
    public int amountsInBank;
    public List<ReconciliationHistoryProduct> inventoryReconciliations = new ArrayList<>();
}
