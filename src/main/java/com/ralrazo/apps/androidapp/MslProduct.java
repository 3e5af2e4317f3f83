package com.ralrazo.apps.androidapp;

/**
 * One must-stock product and the quantity found.
 */
public class MslProduct {
    public int productId;
    public int quantity;

    public MslProduct(int productId, int quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }
}
