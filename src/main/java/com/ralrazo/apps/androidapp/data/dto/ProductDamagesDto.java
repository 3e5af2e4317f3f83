package com.ralrazo.apps.androidapp.data.dto;

/**
 * A damage type that can be reported for a product.
 */
public class ProductDamagesDto {
    private int id;
    private String damageType;

    public int getId() {
        return id;
    }

    public String getDamageType() {
        return damageType;
    }
}
