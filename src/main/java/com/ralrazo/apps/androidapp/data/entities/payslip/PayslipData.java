package com.ralrazo.apps.androidapp.data.entities.payslip;

import lombok.Getter;

/**
 * One payslip record; field names are the server's keys.
 */
@Getter
public class PayslipData {
    public String username;
    public String salesunitname;
    public Double grossSalary;
    public Double proratedSalary;
    public Double internetAllowance;
    public Double proratedFuelAllowance;
    public Double fareAllowance;
    public Double incentives;
    public Double paye;
    public Double nhifInsuranceRelief;
    public Double taxRelief;
    public Double houseLevy;
    public Double nhif;
    public Double nssf;
    public Double nita;
    public Double netSalary;
    public Integer daysWorked;
    public Integer outletsCovered;
    public Double averageOutletsCovered;
    public Double achievements;
    public Double percentageAchievements;
}
