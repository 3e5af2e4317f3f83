package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * A survey filled in on the device and kept until it is sent. The photo answers are stored as a
 * JSON map of survey-question id to file path. Every change of state stamps updatedAt.
 */
@Table(name = "SurveySubmission")
public class SurveySubmission extends Model {
    @Column(name = "survey")
    private Survey survey;

    @Column(name = "client")
    private Client client;

    @Column(name = "completed")
    private boolean completed;

    @Column(name = "submitted")
    private boolean submitted;

    @Column(name = "submitting")
    private boolean submitting;

    @Column(name = "files")
    private String files;

    @Column(name = "submission_error")
    private String submissionError;

    @Column(name = "created_at")
    private long createdAt;

    @Column(name = "updated_at")
    private long updatedAt;

    public SurveySubmission() {
        super();
    }

    public List<SurveyAnswer> getSurveyAnswers() {
        return getMany(SurveyAnswer.class, "submission");
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
        this.updatedAt = System.currentTimeMillis();
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
        this.updatedAt = System.currentTimeMillis();
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        this.updatedAt = System.currentTimeMillis();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
        this.updatedAt = System.currentTimeMillis();
    }

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
        this.updatedAt = System.currentTimeMillis();
    }

    public Map<Long, String> getFiles() {
        if (files == null) return null;
        return new Gson().fromJson(files, new TypeToken<Map<Long, String>>() {
        }.getType());
    }

    public void setFiles(Map<Long, String> files) {
        this.files = files == null ? null : new Gson().toJson(files);
        this.updatedAt = System.currentTimeMillis();
    }

    public String getSubmissionError() {
        return submissionError;
    }

    public void setSubmissionError(String submissionError) {
        this.submissionError = submissionError;
        this.updatedAt = System.currentTimeMillis();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        this.updatedAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
