package com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity;

import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;

/**
 * Holds the guided call's appointment, client and settings for the life of GuidedCallsActivity;
 * the step fragments read them from here.
 */
public class GuidedCallsViewModel extends ViewModel {
    public Integer clientId;
    public String appointmentCategory;
    public String appointmentId;
    public String appointmentLocation;
    public String initLatitude;
    public String initLongitude;
    public String checkinTime;
    public CustomerSetting setting;
    public ClientEntity clientEntity;

    public void setClientEntity(ClientEntity clientEntity) {
        this.clientEntity = clientEntity;
    }
}
