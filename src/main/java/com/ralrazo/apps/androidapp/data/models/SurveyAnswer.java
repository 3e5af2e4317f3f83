package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer kept with a stored survey submission. The answers are stored as a JSON array.
 */
@Table(name = "SurveyAnswer")
public class SurveyAnswer extends Model {
    @Column(name = "submission")
    private SurveySubmission submission;

    @Column(name = "question")
    private Integer question;

    @Column(name = "survey_question")
    private Long surveyQuestion;

    @Column(name = "question_description")
    private String questionDescription;

    @Column(name = "answers")
    private String answers;

    public SurveyAnswer() {
        super();
    }

    public SurveyAnswer(SurveySubmission submission, Integer question, Long surveyQuestion,
                        String questionDescription, List<String> answers) {
        super();
        this.submission = submission;
        this.question = question;
        this.surveyQuestion = surveyQuestion;
        this.questionDescription = questionDescription;
        this.answers = new Gson().toJson(answers);
    }

    public Integer getQuestion() {
        return question;
    }

    public Long getSurveyQuestion() {
        return surveyQuestion;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public List<String> getAnswers() {
        if (answers == null) return new ArrayList<>();
        return new Gson().fromJson(answers, new TypeToken<List<String>>() {
        }.getType());
    }
}
