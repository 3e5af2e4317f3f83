package com.ralrazo.apps.androidapp.data.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A damages report for one product at a client, sent as the "damages" JSON.
 */
public class DamagesSubmission {
    private int productId;
    private String salesRepEmail;
    private int clientId;
    private String gnsNumber;
    private String notes;
    private List<DamagesSubmissionDetails> submissionDetailsList = new ArrayList<>();

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSalesRepEmail(String salesRepEmail) {
        this.salesRepEmail = salesRepEmail;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setGnsNumber(String gnsNumber) {
        this.gnsNumber = gnsNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<DamagesSubmissionDetails> getSubmissionDetailsList() {
        return submissionDetailsList;
    }
}
