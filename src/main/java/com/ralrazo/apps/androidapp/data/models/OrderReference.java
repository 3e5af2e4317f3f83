package com.ralrazo.apps.androidapp.data.models;

/**
 * An order reference number; status 0 marks one that is still free to use.
 */
public class OrderReference {
    private String serialNumber;
    private int status;
    private String usageStatus;

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getUsageStatus() {
        return usageStatus;
    }
}
