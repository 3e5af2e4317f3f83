package com.ralrazo.apps.androidapp.activities.opportunities;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the pipeline screens: the open opportunities, the settings, whether the kanban groups
 * by stage (else by type), and the groups with the active one.
 */
public class OpportunitiesMatrixViewModel extends BaseViewModel {
    public MutableLiveData<List<OpportunityEntity>> entities = new MutableLiveData<>();
    public CustomerSetting setting;
    public boolean loadStages = true;
    public Map<String, List<OpportunityEntity>> mappedEntities = new HashMap<>();
    public String active;

    public OpportunitiesMatrixViewModel(@NonNull Application application) {
        super(application);
    }
}
