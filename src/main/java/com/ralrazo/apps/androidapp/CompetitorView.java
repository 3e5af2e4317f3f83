package com.ralrazo.apps.androidapp;

/**
 * A competitor of a product.
 */
public class CompetitorView {
    public String id;
    public String name;
}
