package com.ralrazo.apps.androidapp;

/**
 * The outlet's total shelf size set for a category.
 */
public class ShareOfShelfEntity {
    public double totalClientShareOfShelf;
}
