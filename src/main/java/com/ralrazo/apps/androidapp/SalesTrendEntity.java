package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily sales totals and their sum.
 */
public class SalesTrendEntity {

    public Float totalSales = 0f;
    public List<SalesTrendValueEntity> trendValues = new ArrayList<>();

}
