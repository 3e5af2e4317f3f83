package com.ralrazo.apps.androidapp.data.models;

import java.io.Serializable;

/**
 * A stage of the order-tracking pipeline. type holds the ordinal of {@link Type}, or -1 for a
 * custom stage.
 */
public class OrderStage implements Serializable {
    private Long id;
    private String name;
    private int type;

    public enum Type {
        ORDER, APPROVAL, DELIVERY, PARTIAL_DELIVERY, DISPATCH, PAYMENT, PARTIAL_PAYMENT
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
