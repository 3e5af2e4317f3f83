package com.ralrazo.apps.androidapp.data.models;

import com.ralrazo.apps.androidapp.SurveyResultView;

import java.io.Serializable;

import lombok.Getter;

/**
 * A task of the sales rep from /salesrep get_salesrep_tasks. Passed to TaskOptionsActivity as the
 * "task_extra" extra. A task raised from a survey carries the survey result token and, when sent,
 * the result itself.
 */
@Getter
public class SalesRepTask implements Serializable {
    private final String task_id;
    private final String start_time;
    private final String end_time;
    private final String status;
    private boolean fromSurvey;
    private String surveyResultToken;
    private SurveyResultView surveyResultView;

    public SalesRepTask(String task_id, String start_time, String end_time, String status) {
        this.task_id = task_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.status = status;
    }

    public SalesRepTask(String task_id, String start_time, String end_time, String status,
                        boolean fromSurvey, String surveyResultToken, SurveyResultView surveyResultView) {
        this(task_id, start_time, end_time, status);
        this.fromSurvey = fromSurvey;
        this.surveyResultToken = surveyResultToken;
        this.surveyResultView = surveyResultView;
    }
}
