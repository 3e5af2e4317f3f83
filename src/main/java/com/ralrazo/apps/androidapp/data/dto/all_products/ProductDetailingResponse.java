package com.ralrazo.apps.androidapp.data.dto.all_products;

/**
 * Reply to a product detailing submission.
 */
public class ProductDetailingResponse {
    public boolean successful;
    public String message;
}
