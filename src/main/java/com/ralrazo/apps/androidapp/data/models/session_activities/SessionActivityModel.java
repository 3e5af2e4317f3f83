package com.ralrazo.apps.androidapp.data.models.session_activities;

/**
 * One step of a guided call as the server defines it for the rep and client, with its status.
 */
public class SessionActivityModel {
    public String id;
    public String activityCode;
    public String alias;
    public String title;
    public String description;
    public String closeText;
    public boolean required;
    public String status;
    public boolean allowMultipleSubmissions;
    public String activityExtraInfo;
    public int activityOrder;

    public int getActivityOrder() {
        return activityOrder;
    }
}
