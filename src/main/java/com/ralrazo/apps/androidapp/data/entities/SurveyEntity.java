package com.ralrazo.apps.androidapp.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralrazo.apps.androidapp.QuestionAnswersView;
import com.ralrazo.apps.androidapp.QuestionView;
import com.ralrazo.apps.androidapp.SalesRepSurveyQuestionView;
import com.ralrazo.apps.androidapp.SalesRepSurveyView;
import com.ralrazo.apps.androidapp.SurveyViewModel;
import com.ralrazo.apps.androidapp.data.models.Survey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey the rep can fill in, with its questions, kept in the Room table `surveys`.
 */
@Entity(tableName = "surveys")
public class SurveyEntity implements Serializable {
    @PrimaryKey
    @NonNull
    private Integer id = 0;
    private String title;
    private String notes;
    private String surveyType;
    private Integer showPreviousSubmission;
    private boolean requireClientLocation;
    private List<SurveyQuestionEntity> surveyQuestions = new ArrayList<>();

    /**
     * The survey of a stored (ActiveAndroid) draft submission.
     */
    public static SurveyEntity fromModel(Survey survey) {
        SurveyEntity entity = new SurveyEntity();
        entity.id = survey.getServerId();
        entity.title = survey.getTitle();
        entity.surveyType = survey.getSurveyType();
        return entity;
    }

    @NonNull
    public Integer getId() {
        return id;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public Integer getShowPreviousSubmission() {
        return showPreviousSubmission;
    }

    public void setShowPreviousSubmission(Integer showPreviousSubmission) {
        this.showPreviousSubmission = showPreviousSubmission;
    }

    public boolean isRequireClientLocation() {
        return requireClientLocation;
    }

    public void setRequireClientLocation(boolean requireClientLocation) {
        this.requireClientLocation = requireClientLocation;
    }

    public List<SurveyQuestionEntity> getSurveyQuestions() {
        return surveyQuestions;
    }

    public void setSurveyQuestions(List<SurveyQuestionEntity> surveyQuestions) {
        this.surveyQuestions = surveyQuestions != null ? surveyQuestions : new ArrayList<>();
    }

    /**
     * A type as the dynamic survey screens name it: "open-ended" becomes "Open Ended".
     */
    private static String words(String code) {
        StringBuilder words = new StringBuilder();
        for (String word : code == null ? new String[0] : code.split("-")) {
            if (!word.isEmpty()) {
                words.append(words.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return words.toString();
    }

    /**
     * The survey in the form the dynamic survey screens read: the survey's details and, per
     * question, its text, types (in words, as those screens compare them) and answer choices.
     */
    public SalesRepSurveyView toSalesRepSurveyView() {
        SalesRepSurveyView view = new SalesRepSurveyView();
        view.survey = new SurveyViewModel();
        view.survey.id = String.valueOf(id);
        view.survey.title = title;
        view.survey.notes = notes;
        view.survey.type = words(surveyType);
        view.survey.showPreviousSubmission = showPreviousSubmission != null && showPreviousSubmission == 1;
        for (SurveyQuestionEntity surveyQuestion : surveyQuestions) {
            SalesRepSurveyQuestionView questionView = new SalesRepSurveyQuestionView();
            questionView.question = new QuestionView();
            questionView.question.Id = String.valueOf(surveyQuestion.getQuestionId());
            questionView.question.questionType = words(surveyQuestion.getQuestionType());
            questionView.question.questionDescription = surveyQuestion.getQuestionDescription();
            questionView.question.answerType = surveyQuestion.getAnswerType();
            questionView.question.questionOptions.addAll(surveyQuestion.getAnswerOptions());
            for (int i = 0; i < surveyQuestion.getAnswerOptions().size(); i++) {
                QuestionAnswersView answer = new QuestionAnswersView();
                answer.id = String.valueOf(i);
                answer.answerDescription = surveyQuestion.getAnswerOptions().get(i);
                questionView.answers.add(answer);
            }
            view.surveyQuestions.add(questionView);
        }
        return view;
    }
}
