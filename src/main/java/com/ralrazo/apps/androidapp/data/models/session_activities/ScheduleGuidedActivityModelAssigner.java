package com.ralrazo.apps.androidapp.data.models.session_activities;

/**
 * Reply to the scheduling of a guided-call step.
 */
public class ScheduleGuidedActivityModelAssigner {
    public boolean successful;
    public String message;
}
