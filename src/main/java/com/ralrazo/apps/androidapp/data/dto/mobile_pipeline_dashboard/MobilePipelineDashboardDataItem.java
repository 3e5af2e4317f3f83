package com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard;

import java.io.Serializable;
import java.util.List;

/**
 * One breakdown of the pipeline dashboard (by status, stage, type or lost reason).
 */
public class MobilePipelineDashboardDataItem implements Serializable {
    List<MobilePipelineDashboardDataItemEntry> data;

    public List<MobilePipelineDashboardDataItemEntry> getData() {
        return data;
    }
}
