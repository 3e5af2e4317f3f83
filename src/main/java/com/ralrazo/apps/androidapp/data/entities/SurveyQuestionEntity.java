package com.ralrazo.apps.androidapp.data.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of a survey. id is the survey-question link, questionId the question itself.
 * Multiple-choice questions list their choices in answerOptions.
 */
public class SurveyQuestionEntity implements Serializable {
    @Expose
    private Long id;
    @Expose
    private Integer questionId;
    @Expose
    private String questionType;
    @Expose
    private String answerType;
    @Expose
    private String questionDescription;
    @Expose
    private boolean required;
    @Expose
    private List<String> answerOptions = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public boolean isRequired() {
        return required;
    }

    public List<String> getAnswerOptions() {
        return answerOptions;
    }
}
