/*
 * Holds one remuneration record for a sales rep and a month: sales, retainer, allowances,
 * commission and total, with toString listing every field for logging.
 */
package com.ralrazo.apps.androidapp.activities.enumerations;

public class Enumeration {
    public String salesrep;
    public String salesunit;
    public double salesAmount;
    public double retainerAmount;
    public double airtimeAllownace;
    public double transportAllowance;
    public double commission;
    /**
     * EnumerationsActivity divides each pie slice by this total, so it decides the percentages
     * shown.
     */
    public double totalAmount;
    public double commissionPercentage;
    public String month;

    @Override
    public String toString() {
        return "Enumeration{" +
                "salesrep='" + salesrep + '\'' +
                ", salesunit='" + salesunit + '\'' +
                ", salesAmount=" + salesAmount +
                ", retainerAmount=" + retainerAmount +
                ", airtimeAllownace=" + airtimeAllownace +
                ", transportAllowance=" + transportAllowance +
                ", commission=" + commission +
                ", totalAmount=" + totalAmount +
                ", commissionPercentage=" + commissionPercentage +
                ", month='" + month + '\'' +
                '}';
    }
}
