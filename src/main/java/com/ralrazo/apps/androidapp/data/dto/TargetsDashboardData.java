package com.ralrazo.apps.androidapp.data.dto;

/**
 * Reply of /rest/pipelineanalytics/mobilepipelineTargetsperopportunitytype; each Data is one
 * opportunity product's target, numbers kept as text.
 */
public class TargetsDashboardData {

    public static class Data {
        public String amount;
        public String opportunityProductName;
        public String order;
        public String targetValue;
        public String value;
        public String targetAmount;
    }
}
