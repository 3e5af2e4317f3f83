package com.ralrazo.apps.androidapp;

/**
 * An efficiency percentage for the target starting on the given date.
 */
public class EfficiencyEntity {

    public String date;
    public float value;

    public EfficiencyEntity(String date, float value) {
        this.date = date;
        this.value = value;
    }

}
