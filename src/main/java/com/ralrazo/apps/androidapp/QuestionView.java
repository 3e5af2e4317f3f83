package com.ralrazo.apps.androidapp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey question: its id, type ("Open Ended", "Closed", "Multiple Choice", "Picture"...),
 * text, answer type ("number"...) and, in a submitted result, the options it offered.
 */
public class QuestionView implements Serializable {
    public String Id;
    public String questionType;
    public String questionDescription;
    public String answerType;
    public List<String> questionOptions = new ArrayList<>();
}
