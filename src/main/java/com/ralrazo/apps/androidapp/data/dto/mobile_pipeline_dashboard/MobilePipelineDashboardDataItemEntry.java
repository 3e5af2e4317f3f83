/*
 * Describes one named entry of pipeline figures, such as a single stage or type. It holds open,
 * lost and won amounts with target, revenue, ordering and days-to-close values. It derives
 * percentage shares of open, lost and won from their sum and string forms of those amounts through
 * Utility.formatDouble. Fields are set either all at once by the full constructor or one by one
 * through setters.
 */
package com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard;

import com.ralrazo.apps.androidapp.util.Utility;

import java.io.Serializable;

public class MobilePipelineDashboardDataItemEntry implements Serializable {
    String name;
    String targetAlias;
    /**
     * Explicitly initialised to 0, which is also the default every other double gets from the
     * empty constructor.
     */
    double order = 0;
    double totalTarget;
    double totalRevenue;
    double expectedTarget;
    double expectedRevenue;
    double lost;
    double open;
    double won;
    double daysToClose;

    public void setDaysToClose(double daysToClose) {
        this.daysToClose = daysToClose;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setOrder(double order) {
        this.order = order;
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

    public void setWon(double won) {
        this.won = won;
    }

    /**
     * Eleven positional arguments, nine of them doubles in the same order as the fields, so
     * swapped arguments compile without complaint.
     */
    public MobilePipelineDashboardDataItemEntry(String name, String targetAlias, double order, double totalTarget, double totalRevenue, double expectedTarget, double expectedRevenue, double lost, double open, double won, double daysToClose) {
        this.name = name;
        this.targetAlias = targetAlias;
        this.order = order;
        this.totalTarget = totalTarget;
        this.totalRevenue = totalRevenue;
        this.expectedTarget = expectedTarget;
        this.expectedRevenue = expectedRevenue;
        this.lost = lost;
        this.open = open;
        this.won = won;
        this.daysToClose = daysToClose;
    }

    public MobilePipelineDashboardDataItemEntry() {
    }

    /**
     * Share of the open amount as a percentage of open + lost + won. For example, open 2, lost 1
     * and won 1 gives 2 / 4 * 100 = 50.0. When open is 0 the method returns 1 instead of 0, which
     * also avoids 0 / 0 when all three are zero.
     */
    public double getOpenRatio() {
        return open == 0 ? 1 : (open / (open + lost + won) * 100.0);
    }

    /**
     * Same rule for lost: open 2, lost 1 and won 1 gives 25.0, and a lost of 0 yields 1. The three
     * ratios therefore add up to 100 only when all are non-zero.
     */
    public double getLostRatio() {
        return lost == 0 ? 1 : (lost / (open + lost + won) * 100.0);
    }

    /**
     * Same rule for won: a won of 0 returns 1, and otherwise won / (open + lost + won) * 100.
     */
    public double getWonRatio() {
        return won == 0 ? 1 : (won / (open + lost + won) * 100.0);
    }

    /**
     * Formatting is left entirely to Utility.formatDouble, and wonStr and lostStr below do the
     * same for their amounts.
     */
    public String openStr() {
        return Utility.formatDouble(open);
    }

    public String wonStr() {
        return Utility.formatDouble(won);
    }

    public String lostStr() {
        return Utility.formatDouble(lost);
    }

    public String getName() {
        return name;
    }

    public String getTargetAlias() {
        return targetAlias;
    }

    public double getOrder() {
        return order;
    }

    public double getTotalTarget() {
        return totalTarget;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public double getExpectedTarget() {
        return expectedTarget;
    }

    public double getExpectedRevenue() {
        return expectedRevenue;
    }

    public double getLost() {
        return lost;
    }

    public double getOpen() {
        return open;
    }

    public double getWon() {
        return won;
    }

    public double getDaysToClose() {
        return daysToClose;
    }

    @Override
    public String toString() {
        return "MobilePipelineDashboardDataItemEntry{" +
                "name='" + name + '\'' +
                ", targetAlias='" + targetAlias + '\'' +
                ", order=" + order +
                ", totalTarget=" + totalTarget +
                ", totalRevenue=" + totalRevenue +
                ", expectedTarget=" + expectedTarget +
                ", expectedRevenue=" + expectedRevenue +
                ", lost=" + lost +
                ", open=" + open +
                ", won=" + won +
                ", daysToClose=" + daysToClose +
                '}';
    }
}
