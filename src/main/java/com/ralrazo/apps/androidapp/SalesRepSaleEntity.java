package com.ralrazo.apps.androidapp;

/**
 * One sale of the sales rep as read from get_salesrep_sales / get_all_salesrep_sales.
 */
public class SalesRepSaleEntity {

    public Float amount;
    public Float volume;
    public String clientContact;
    public String clientName;
    public String clientRef;
    public String datePlaced;
    public String orderNo;
    public String orderNotes;
    public String saleType;
    public int products;
    public String unitOfMeasure;

}
