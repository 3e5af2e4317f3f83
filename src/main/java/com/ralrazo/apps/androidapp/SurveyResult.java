package com.ralrazo.apps.androidapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One submission of a survey: the client, the date, the client contact and the answers given.
 */
public class SurveyResult implements Serializable {
    public String clientName;
    public String dateSubmitted;
    public String clientContactName;
    public List<SalesRepSurveyResultView> salesRepResultViews = new ArrayList<>();
}
