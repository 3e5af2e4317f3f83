package com.ralrazo.apps.androidapp.data.entities;

import java.util.List;

/**
 * Reply of /rest/client/clientsalesanalysis: one page of sales totals per client.
 */
public class ClientSalesAnalysisEntity {
    public List<ClientSales> data;
    public int page;
    public int totalPages;

    public static class ClientSales {
        public String clientName;
        public double value;
        public double quantity;
    }
}
