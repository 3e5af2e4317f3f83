package com.ralrazo.apps.androidapp.data.models.session_activities;

/**
 * The status of one guided-call step.
 */
public class SessionActivityStatusModel {
    public String id;
    public String status;
}
