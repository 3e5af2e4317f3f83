/*
 * Holds the state of the new-opportunity screen in an application-aware ViewModel. It keeps lost
 * reasons, sales reps, client contacts, opportunity types and attached file names. ConnectionTask
 * labels which kind of request the task field refers to. Customer settings reach observers through
 * the cSettings LiveData, separately from the setting field.
 */
package com.ralrazo.apps.androidapp.activities.new_client_opportunity;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.OpportunityCategoryEntity;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDTO;
import com.ralrazo.apps.androidapp.data.models.OpportunityLostReason;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewClientOpportunityViewModel extends BaseViewModel {

    public List<OpportunityLostReason> lostReasons = new ArrayList<>();
    List<SalesRepDTO> salesRepList;
    SalesRepApiClient salesRepApiClient;
    ArrayList<String> spinnerSalesrepList;
    ConnectionTask task;

    /**
     * Kinds of network work this screen distinguishes; the task field records the current one.
     */
    enum ConnectionTask {
        GET_SALES_STAGES,
        SAVE_OPPORTUNITY,
        GET_CLIENTCONTACTS
    }

    Response opportunityResponse;
    String clientId;
    String clientName;
    String error;
    Map<String, String> opportunityValues;
    List<OpportunityCategoryEntity> opportunityTypes;
    List<ClientContactEntity> clientContacts;


    /**
     * Returns the files list itself rather than a copy, so additions made through it show up for
     * every holder of this view model.
     */
    public List<String> getFileNames() {
        return files;
    }

    /**
     * Starts as an empty CustomerSetting rather than null; values posted by setSetting go to
     * cSettings, not here.
     */
    CustomerSetting setting = new CustomerSetting();
    public List<String> files = new ArrayList<>();
    public NewClientOpportunityViewModel(Application application) {
        super(application);
    }
    MutableLiveData<CustomerSetting> cSettings = new MutableLiveData<>();

    /**
     * postValue allows calls from a worker thread. Observers of getcSettings receive the value on
     * the main thread, and only the latest of rapid posts.
     */
    public void setSetting(CustomerSetting settings) {
        cSettings.postValue(settings);
    }
    public MutableLiveData<CustomerSetting> getcSettings() {
        return cSettings;
    }

}
