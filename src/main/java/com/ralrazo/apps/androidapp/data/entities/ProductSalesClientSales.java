package com.ralrazo.apps.androidapp.data.entities;

import java.io.Serializable;

/**
 * One client's purchases of a product; Serializable because the list travels in an intent.
 */
public class ProductSalesClientSales implements Serializable {
    public String clientName;
    public double value;
    public double quantity;
}
