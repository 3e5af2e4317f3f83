package com.ralrazo.apps.androidapp;

/**
 * A product of a promotion, with the quantity already recorded for the client.
 */
public class PromotionProductView {
    public String id;
    public String productName;
    public Integer quantity;
}
