package com.ralrazo.apps.androidapp.activities.surveys;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.repositories.SurveysRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the surveys list: the surveys shown and the repository that downloads them.
 */
public class SurveysActivityViewModel extends BaseViewModel {
    public List<SurveyEntity> mSurveys = new ArrayList<>();
    public SurveysRepository surveysRepository;

    public SurveysActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
