package com.ralrazo.apps.androidapp;

/**
 * An active trade promotion of the rep.
 */
public class PromotionView {
    public String id;
    public String title;
}
