package com.ralrazo.apps.androidapp.guided_calls.share_of_shelf_tracker;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CompetitorShareOfShelfSubmissionEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one share-of-shelf submission in a guided call.
 */
public class SubmitShareOfShelfViewModel extends BaseViewModel {
    public enum Task {GETTOTALSHAREOFSHELFSETTING, SUBMITSHAREOFSHELF, UPDATESHAREOFSHELFSIZE}

    public String clientName;
    public ClientEntity selectedClient;
    public String filePath;
    public Task currentTask;
    public String notes;
    public Double totalShareOfShelfSetting;
    public String currentOccupancy;
    public List<CompetitorShareOfShelfSubmissionEntity> competitorsSosList = new ArrayList<>();
    public String totalShelfSize;
    public String submissionResponse;
    public String saveResponse;
    public ComplexResponse<Boolean> proximitySuitability;

    public SubmitShareOfShelfViewModel(@NonNull Application application) {
        super(application);
    }
}
