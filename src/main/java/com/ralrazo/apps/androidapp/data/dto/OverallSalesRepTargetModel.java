package com.ralrazo.apps.androidapp.data.dto;

/**
 * Request body of the per-opportunity-type targets call; dates as dd/MM/yyyy.
 */
public class OverallSalesRepTargetModel {
    String email;
    String startDate;
    String endDate;

    public OverallSalesRepTargetModel(String email, String startDate, String endDate) {
        this.email = email;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
