package com.ralrazo.apps.androidapp.activities.opportunities;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.AllMethods;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.List;

/**
 * State of one client's opportunities screen: the client, the tapped opportunity, the settings
 * and the loaded opportunities. am keeps the tapped ids in the shared preferences for the option
 * screens.
 */
public class OpportunitiesViewModel extends BaseViewModel {
    public String clientId;
    public String clientName;
    public String opportunityId;
    public CustomerSetting setting;
    public Response clientOpportunitiesResponse;
    public MutableLiveData<List<OpportunityEntity>> entities = new MutableLiveData<>();
    public AllMethods am;

    public OpportunitiesViewModel(@NonNull Application application) {
        super(application);
        am = new AllMethods(application);
    }
}
