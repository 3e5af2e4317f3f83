package com.ralrazo.apps.androidapp;

/**
 * One answer choice of a survey question.
 */
public class QuestionAnswersView {
    public String id;
    public String answerDescription;
}
