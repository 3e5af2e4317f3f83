package com.ralrazo.apps.androidapp.guided_calls.client_report;

import android.location.Location;

import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;

import java.util.List;

/**
 * State of the client-report step, kept across recreation of its fragment.
 */
public class ClientReportViewModel extends ViewModel {
    public enum Task {GETREPORTCATEGORIES, SAVEREPORT, CHECKCLIENTLOCATION, SEARCHLOCATION}

    public String modelId;
    public String clientName;
    public String clientId;
    public String filePath;
    public Task currentTask;
    public boolean isRequestSent;
    public String report;
    public String selectedReportCategory;
    public List<ClientFeedbackCategory> reportCategories;
    public String response;
    public String error;
    public ClientEntity client;
    public ComplexResponse<Boolean> proximitySuitable;
    public Location salesRepLocation;
    public boolean searchingLocation;
    public int locationAccuracy;
    public Location foundLocation;
}
