package com.ralrazo.apps.androidapp.data.dto;

/**
 * Request body of /rest/salesrepdashboard; dates as dd/MM/yyyy.
 */
public class SalesRepDashboardDTO {
    String email;
    String startDate;
    String endDate;

    public SalesRepDashboardDTO(String email, String startDate, String endDate) {
        this.email = email;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
