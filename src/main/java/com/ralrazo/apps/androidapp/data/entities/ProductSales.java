package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * Reply of /rest/client/clientproductsalesanalysis: one entry per product sold in the range.
 */
public class ProductSales {
    public List<ProductSalesEntity> productSales;
}
