package com.ralrazo.apps.androidapp;

import java.io.Serializable;
import java.util.List;

/**
 * A submitted survey's results: one entry per submission, each with its answers.
 */
public class SurveyResultView implements Serializable {
    public List<SurveyResult> surveyResults;
}
