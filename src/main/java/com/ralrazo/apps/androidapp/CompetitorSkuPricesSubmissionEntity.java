package com.ralrazo.apps.androidapp;

/**
 * A competitor's price in a SKU price submission.
 */
public class CompetitorSkuPricesSubmissionEntity {
    private int competitorId;
    private Double price;

    public void setCompetitorId(int competitorId) {
        this.competitorId = competitorId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
