package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to one question, as sent to the server.
 */
public class SurveyAnswerView {
    private Integer question;
    private List<String> answers = new ArrayList<>();

    public Integer getQuestion() {
        return question;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public List<String> getAnswers() {
        return answers;
    }
}
