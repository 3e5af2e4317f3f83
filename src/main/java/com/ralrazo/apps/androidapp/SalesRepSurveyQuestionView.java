package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of an assigned survey with its answer choices.
 */
public class SalesRepSurveyQuestionView {
    public QuestionView question;
    public List<QuestionAnswersView> answers = new ArrayList<>();
}
