package com.ralrazo.apps.androidapp;

import java.util.Date;

/**
 * One day of the sales rep's performance trend: target and achieved figures for appointments,
 * revenue, leads and products.
 */
public class PerformanceView {
    public Date date;
    public double appointmentsTarget;
    public double appointmentsAchieved;
    public double revenueTarget;
    public double revenueAchieved;
    public double leadsTarget;
    public double leadsAchieved;
    public double productsTarget;
    public double productsAchieved;
}
