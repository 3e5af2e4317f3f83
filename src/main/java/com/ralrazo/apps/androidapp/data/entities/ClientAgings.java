package com.ralrazo.apps.androidapp.data.entities;

/**
 * A client's aging record; field names are the server's keys.
 */
public class ClientAgings {
    public double BalanceDue;
    public double CreditLine;
    public double FutureRemittance;
    public double ZeroTo30;
    public double ThirtyOneTo60;
    public double SixtyOneTo90;
    public double NinetyOneTo120;
    public double OneTwentyPlus;
}
