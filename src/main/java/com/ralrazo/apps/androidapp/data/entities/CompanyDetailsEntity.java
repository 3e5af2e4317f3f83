package com.ralrazo.apps.androidapp.data.entities;

/**
 * The rep's company name and the header and footer printed on receipts.
 */
public class CompanyDetailsEntity {
    private String companyName;
    private String receiptHeader;
    private String receiptFooter;

    public String getCompanyName() {
        return companyName;
    }

    public String getReceiptHeader() {
        return receiptHeader;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }
}
