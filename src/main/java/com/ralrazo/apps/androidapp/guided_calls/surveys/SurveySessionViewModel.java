package com.ralrazo.apps.androidapp.guided_calls.surveys;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyQuestionEntity;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.repositories.SurveySubmissionsRepository;
import com.ralrazo.apps.androidapp.repositories.SurveysRepository;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewholders.SurveyQuestionViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the survey step of a guided call: the survey, its questions, the answers given, the
 * photo answers by survey-question id and the questions that need an answer.
 */
public class SurveySessionViewModel extends BaseViewModel {
    public int clientId;
    public String clientName;
    public String surveyId;
    public String modelId;

    public List<SurveyAnswerEntity> mSurveyAnswers = new ArrayList<>();
    public List<SurveyQuestionEntity> mSurveyQuestions = new ArrayList<>();
    public Map<Long, String> mFileAnswers = new HashMap<>();
    public Map<SurveyQuestionEntity, SurveyQuestionViewHolder> mRequiredAnswers = new HashMap<>();
    public Gson mGson = Utility.getGsonConverter("dd/MM/yyyy");

    public SurveySubmission surveySubmission;
    public Long surveySubmissionId;
    public SurveysRepository surveysRepository;
    public SurveySubmissionsRepository surveySubmissionsRepository;
    public SurveyEntity surveyEntity;

    public ComplexResponse<Boolean> proximitySuitability;
    public boolean showValidations;
    public String activeFilePath;
    public boolean searchingLocation;
    public int locationAccuracy;
    public boolean isSubmitting;

    public SurveySessionViewModel(@NonNull Application application) {
        super(application);
    }
}
