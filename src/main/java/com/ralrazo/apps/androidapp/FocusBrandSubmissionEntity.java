package com.ralrazo.apps.androidapp;

/**
 * The availability found at a client for one focus-brand product; sent as JSON.
 */
public class FocusBrandSubmissionEntity {
    public int productId;
    public boolean available;
    public boolean notListed;
    public boolean outOfStock;
    public boolean insufficientStock;
    public boolean notStocked;
}
