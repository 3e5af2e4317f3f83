package com.ralrazo.apps.androidapp.activities.share_of_shelf;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.CompetitorShareOfShelfSubmissionEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a share-of-shelf submission across recreation: the photo, notes and occupancies
 * entered, the outlet's total share-of-shelf setting and the last replies.
 */
public class SubmitShareOfShelfActivityViewModel extends BaseViewModel {
    public enum Task {GETTOTALSHAREOFSHELFSETTING, SUBMITSHAREOFSHELF, UPDATESHAREOFSHELFSIZE}

    public Task currentTask;
    public String filePath;
    public String notes;
    public String currentOccupancy;
    public List<CompetitorShareOfShelfSubmissionEntity> competitorsSosList = new ArrayList<>();
    public Double totalShareOfShelfSetting;
    public String submissionResponse;
    public ComplexResponse<Boolean> proximitySuitability;

    public SubmitShareOfShelfActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
