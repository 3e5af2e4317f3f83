package com.ralrazo.apps.androidapp.data.models.session_activities;

/**
 * Request that records a guided-call step as started by the rep for the client.
 */
public class ScheduleGuidedActivityModel {
    public String email;
    public String activityId;
    public Integer clientId;

    public ScheduleGuidedActivityModel(String email, String activityId, Integer clientId) {
        this.email = email;
        this.activityId = activityId;
        this.clientId = clientId;
    }
}
