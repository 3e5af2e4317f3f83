package com.ralrazo.apps.androidapp;

/**
 * One POSM item allocated to the rep, with the quantity allocated, as
 * get_salesrep_posm_allocations sends it.
 */
public class SalesRepPosmAllocationView implements java.io.Serializable {
    public String id;
    public String posm;
    public String quantity;
}
