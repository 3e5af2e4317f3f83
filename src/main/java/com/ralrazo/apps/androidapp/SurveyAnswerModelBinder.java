package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * One survey submission as sent to the server: who answered, for which client, and the answers.
 */
public class SurveyAnswerModelBinder {
    private int surveyId;
    private String salesRepEmail;
    private Integer clientId;
    private String surveyResultToken;
    private List<SurveyAnswerView> questionAnswers = new ArrayList<>();

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public void setSalesRepEmail(String salesRepEmail) {
        this.salesRepEmail = salesRepEmail;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setSurveyResultToken(String surveyResultToken) {
        this.surveyResultToken = surveyResultToken;
    }

    public List<SurveyAnswerView> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<SurveyAnswerView> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }
}
