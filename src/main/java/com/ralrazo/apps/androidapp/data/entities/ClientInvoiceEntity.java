package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * Reply of /rest/client/invoicehistory: one page of the client's invoices; field names are the
 * server's keys.
 */
public class ClientInvoiceEntity {
    public List<Invoice> data;
    public int page;
    public int totalPages;

    public static class Invoice {
        public String InvoiceNo;
        public String Date;
        public double Amount;
        public double Balance;
    }
}
