package com.ralrazo.apps.androidapp;

/**
 * One product line of a predictive order: the stock counted, the other purchases, the order
 * suggested and the quantity ordered.
 */
public class PredictedOrderProductsEntity {
    public ProductEntity product;
    public double otherPurchases;
    public double quantityOrdered;
    public double stockBeforeOrder;
    public int clientId;
    public String salesRepEmail;
    public double previousOrder;
    public double suggestedOrder;
}
