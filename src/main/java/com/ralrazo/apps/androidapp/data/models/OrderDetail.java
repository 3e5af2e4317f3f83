package com.ralrazo.apps.androidapp.data.models;

import java.io.Serializable;

/**
 * One line of a placed order.
 */
public class OrderDetail implements Serializable {
    private Product product;
    private Double price;
    private int quantity;

    public Product getProduct() {
        return product;
    }

    public Double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
