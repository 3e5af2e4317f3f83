package com.ralrazo.apps.androidapp.data.models;

/**
 * One chart point: x is the label, y the value, both as text.
 */
public class GraphDataPoint {
    public String x;
    public String y;
}
