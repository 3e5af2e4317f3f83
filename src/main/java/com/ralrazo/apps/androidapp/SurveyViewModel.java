package com.ralrazo.apps.androidapp;

/**
 * The survey part of a find_salesrep_survey entry: its title, state, dates, type and notes, and
 * whether the previous submission is shown beside a new one.
 */
public class SurveyViewModel {
    public String title;
    public String active;
    public String completionDate;
    public String id;
    public String issueDate;
    public String salesUnit;
    public String type;
    public String notes;
    public boolean showPreviousSubmission;
}
