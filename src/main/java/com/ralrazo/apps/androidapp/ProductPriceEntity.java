package com.ralrazo.apps.androidapp;

import java.io.Serializable;

/**
 * One price tier of a product; the comment names the tier and is what spinners show.
 */
public class ProductPriceEntity implements Serializable {
    public double price;
    public String comment;

    @Override
    public String toString() {
        return comment;
    }
}
