package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import java.io.Serializable;
import java.util.List;

/**
 * A stock reconciliation as do_stock_reconciliation receives it (JSON): the approved request it
 * settles, the money collected in cash, mobile money and bank, and the product lines.
 */
public class Reconciliation implements Serializable {
    private int provisionalStockId;
    private int cash;
    private int amountInMpesa;
    private int amountsInBank;
    private String salesrepEmail;
    private List<ReconciliationProduct> products;

    public void setProvisionalStockId(int provisionalStockId) {
        this.provisionalStockId = provisionalStockId;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setAmountInMpesa(int amountInMpesa) {
        this.amountInMpesa = amountInMpesa;
    }

    public void setAmountsInBank(int amountsInBank) {
        this.amountsInBank = amountsInBank;
    }

    public void setSalesrepEmail(String salesrepEmail) {
        this.salesrepEmail = salesrepEmail;
    }

    public void setProducts(List<ReconciliationProduct> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "Reconciliation{" +
                "provisionalStockId=" + provisionalStockId +
                ", cash=" + cash +
                ", amountInMpesa=" + amountInMpesa +
                ", amountsInBank=" + amountsInBank +
                ", salesrepEmail='" + salesrepEmail + '\'' +
                ", products=" + products +
                '}';
    }
}
