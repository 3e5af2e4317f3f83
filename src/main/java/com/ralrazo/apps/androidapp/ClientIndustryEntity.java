package com.ralrazo.apps.androidapp;

public class ClientIndustryEntity {
    public String name;

    /**
     * The name is used as the display text and may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
