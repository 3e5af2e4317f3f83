package com.ralrazo.apps.androidapp.activities.survey;

import android.location.Location;

import androidx.lifecycle.ViewModel;

import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.ClientEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the survey form: the running task, the photos taken per question, the location found
 * for the submission and the results of the last call. As a ViewModel it outlives configuration
 * changes, so a photo taken while the screen rotates is kept.
 */
public class SurveyActivityViewModel extends ViewModel {

    public enum Task {
        GetClients,
        SubmitSurvey,
        UpdateLocation,
        GetLatestSurveyResultSubmission,
        SearchLocation,
        SubmitSurveyAsync
    }

    public Task surveyTask;
    /** Path of the last photo taken or file picked. */
    public String filePath;
    /** Photo path per question id. */
    public Map<String, String> pictures = new HashMap<>();
    public String currentQuestionId;

    public Location currentLocation;
    public int locationAccuracy = 0;
    public volatile boolean searchingLocation = false;
    public LocationEntity locationEntity;

    public List<ClientEntity> clientsList;
    public String submitResponse;
    public String error;
    public String errorMessage;
}
