package com.ralrazo.apps.androidapp;

/**
 * The quantity of one promotion product in a promotion submission.
 */
public class PromotionProductInputModel {
    public String productId;
    public int quantity;
}
