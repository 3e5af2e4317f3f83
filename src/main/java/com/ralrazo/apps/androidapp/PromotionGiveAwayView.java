package com.ralrazo.apps.androidapp;

/**
 * A give-away of a promotion, with the value already recorded for the client.
 */
public class PromotionGiveAwayView {
    public String id;
    public String description;
    public Integer value;
}
