package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * A product's sales total (amount and quantity) and the sales per client behind it.
 */
public class ProductSalesEntity {
    public String productName;
    public double value;
    public double quantity;
    public List<ProductSalesClientSales> clientSales;
}
