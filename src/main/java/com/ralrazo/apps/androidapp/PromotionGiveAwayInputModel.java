package com.ralrazo.apps.androidapp;

/**
 * The quantity of one give-away in a promotion submission.
 */
public class PromotionGiveAwayInputModel {
    public String giveAwayId;
    public int quantity;
}
