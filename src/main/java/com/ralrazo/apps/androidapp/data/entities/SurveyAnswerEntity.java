package com.ralrazo.apps.androidapp.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ralrazo.apps.androidapp.SurveyAnswerView;
import com.ralrazo.apps.androidapp.data.models.SurveyAnswer;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to one survey question while a survey is filled in.
 */
@Entity(tableName = "survey_answers", primaryKeys = {"surveyQuestion"}, ignoredColumns = {"questionDescription", "answers"})
public class SurveyAnswerEntity {
    private Integer question;
    @NonNull
    private Long surveyQuestion;
    private String questionDescription;
    private List<String> answers = new ArrayList<>();

    public static SurveyAnswerEntity fromModel(SurveyAnswer surveyAnswer) {
        SurveyAnswerEntity entity = new SurveyAnswerEntity();
        entity.setQuestion(surveyAnswer.getQuestion());
        entity.setSurveyQuestion(surveyAnswer.getSurveyQuestion());
        entity.setQuestionDescription(surveyAnswer.getQuestionDescription());
        entity.setAnswers(surveyAnswer.getAnswers());
        return entity;
    }

    /**
     * The answer as a row of a stored (ActiveAndroid) draft submission.
     */
    public SurveyAnswer toModel(SurveySubmission submission) {
        return new SurveyAnswer(submission, question, surveyQuestion, questionDescription, answers);
    }

    public SurveyAnswerView toSurveyAnswerView() {
        SurveyAnswerView view = new SurveyAnswerView();
        view.setQuestion(question);
        view.getAnswers().addAll(answers);
        return view;
    }

    public Integer getQuestion() {
        return question;
    }

    public void setQuestion(Integer question) {
        this.question = question;
    }

    public Long getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(Long surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
