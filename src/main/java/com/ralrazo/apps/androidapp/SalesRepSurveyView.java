package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey assigned to the rep, with its questions.
 */
public class SalesRepSurveyView {
    public SurveyViewModel survey;
    public List<SalesRepSurveyQuestionView> surveyQuestions = new ArrayList<>();
}
