/*
 * Holds one pipeline dashboard snapshot as a mutable, Serializable bean. It groups four
 * MobilePipelineDashboardDataItem breakdowns (stages, types, status and lost reasons), open, lost
 * and won totals with a conversion rate, target and revenue pairs, and a target alias label.
 * Values are filled in through setters after the empty constructor. Nothing here is computed, so
 * every double stays 0 and every object field null until set.
 */
package com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard;

import java.io.Serializable;

public class MobilePipelineDashboardData implements Serializable {
    /**
     * Fields are package-private, so code in the same package can read or write them without the
     * accessors.
     */
    MobilePipelineDashboardDataItem stages;
    MobilePipelineDashboardDataItem types;
    MobilePipelineDashboardDataItem status;
    MobilePipelineDashboardDataItem lostReasons;
    // states
    double open;
    double lost;
    double won;
    /**
     * Stored exactly as supplied and never derived here from open, lost and won, so it can
     * disagree with them.
     */
    double conversionRate;

    // target
    double expectedTarget;
    double totalTarget;

    // revenue
    double expectedRevenue;
    double totalRevenue;

    /**
     * Free-form label kept beside the target figures. It is null unless setTargetAlias is called.
     */
    String targetAlias;

    public MobilePipelineDashboardData() {
    }

    public void setConversionRate(double conversionRate) {
        this.conversionRate = conversionRate;
    }

    public void setExpectedRevenue(double expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public void setExpectedTarget(double expectedTarget) {
        this.expectedTarget = expectedTarget;
    }

    public void setLost(double lost) {
        this.lost = lost;
    }

    public void setLostReasons(MobilePipelineDashboardDataItem lostReasons) {
        this.lostReasons = lostReasons;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setStages(MobilePipelineDashboardDataItem stages) {
        this.stages = stages;
    }

    public void setStatus(MobilePipelineDashboardDataItem status) {
        this.status = status;
    }

    public void setTargetAlias(String targetAlias) {
        this.targetAlias = targetAlias;
    }

    public void setTotalRevenue(double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setTotalTarget(double totalTarget) {
        this.totalTarget = totalTarget;
    }

    public void setTypes(MobilePipelineDashboardDataItem types) {
        this.types = types;
    }

    public void setWon(double won) {
        this.won = won;
    }

    public MobilePipelineDashboardDataItem getStages() {
        return stages;
    }

    public MobilePipelineDashboardDataItem getTypes() {
        return types;
    }

    public MobilePipelineDashboardDataItem getStatus() {
        return status;
    }

    public MobilePipelineDashboardDataItem getLostReasons() {
        return lostReasons;
    }

    public double getOpen() {
        return open;
    }

    public double getLost() {
        return lost;
    }

    public double getWon() {
        return won;
    }

    public double getConversionRate() {
        return conversionRate;
    }

    public double getExpectedTarget() {
        return expectedTarget;
    }

    public double getTotalTarget() {
        return totalTarget;
    }

    public double getExpectedRevenue() {
        return expectedRevenue;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public String getTargetAlias() {
        return targetAlias;
    }

    @Override
    public String toString() {
        // Nested items are printed through their own toString, and a null item prints as "null".
        return "MobilePipelineDashboardData{" +
                "stages=" + stages +
                ", types=" + types +
                ", status=" + status +
                ", lostReasons=" + lostReasons +
                ", open=" + open +
                ", lost=" + lost +
                ", won=" + won +
                ", conversionRate=" + conversionRate +
                ", expectedTarget=" + expectedTarget +
                ", totalTarget=" + totalTarget +
                ", expectedRevenue=" + expectedRevenue +
                ", totalRevenue=" + totalRevenue +
                ", targetAlias='" + targetAlias + '\'' +
                '}';
    }

}
