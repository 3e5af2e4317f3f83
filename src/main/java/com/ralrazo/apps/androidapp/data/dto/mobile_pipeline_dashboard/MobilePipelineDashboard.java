package com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard;

import java.io.Serializable;

/**
 * Reply of /rest/pipelineanalytics/mobile: the outcome and the dashboard data. A fresh instance
 * holds no data.
 */
public class MobilePipelineDashboard implements Serializable {
    boolean successful;
    String message;
    MobilePipelineDashboardData data;

    public MobilePipelineDashboard() {
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public MobilePipelineDashboardData getData() {
        return data;
    }
}
