package com.ralrazo.apps.androidapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One answered question of a submitted survey: the question and the answers given.
 */
public class SalesRepSurveyResultView implements Serializable {
    public QuestionView question;
    public List<String> answers = new ArrayList<>();
}
