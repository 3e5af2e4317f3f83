package com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard;

/**
 * Request body of /rest/pipelineanalytics/mobile; dates as dd/MM/yyyy.
 */
public class OverallPipelineStatusInputModel {
    String email;
    String startDate;
    String endDate;

    public OverallPipelineStatusInputModel(String email, String startDate, String endDate) {
        this.email = email;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
