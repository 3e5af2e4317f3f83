package com.ralrazo.apps.androidapp;

/**
 * One line of a placed order as the server lists it.
 */
public class ProductOrderView {
    public String product;
    public String price;
    public String quantity;
    public String quantityIssued;
}
