package com.ralrazo.apps.androidapp.data.dto;

/**
 * The quantity reported for one damage type.
 */
public class DamagesSubmissionDetails {
    private int productDamageId;
    private Double quantity;

    public void setProductDamageId(int productDamageId) {
        this.productDamageId = productDamageId;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
