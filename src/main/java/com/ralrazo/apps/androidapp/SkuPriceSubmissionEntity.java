package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's price at a client with the competitors' prices; sent as JSON.
 */
public class SkuPriceSubmissionEntity {
    private int productId;
    private String salesRepEmail;
    private Double parentPrice;
    private int clientId;
    private String notes;
    public List<CompetitorSkuPricesSubmissionEntity> competitorsSkuPrices = new ArrayList<>();

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSalesRepEmail(String salesRepEmail) {
        this.salesRepEmail = salesRepEmail;
    }

    public void setParentPrice(Double parentPrice) {
        this.parentPrice = parentPrice;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
