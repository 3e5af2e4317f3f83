package com.ralrazo.apps.androidapp;

/**
 * The sales total of one day.
 */
public class SalesTrendValueEntity {

    public String key;
    public Float value;

    public SalesTrendValueEntity(String key, Float value) {
        this.key = key;
        this.value = value;
    }

}
