package com.ralrazo.apps.androidapp;

/**
 * Predictive-order details of a client.
 */
public class PredictedOrderEntity {
    public double predictiveOrderingFactor;
}
