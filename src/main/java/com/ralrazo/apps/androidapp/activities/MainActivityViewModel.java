package com.ralrazo.apps.androidapp.activities;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.SalesRepLocationEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.dto.TargetsDashboardData;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboard;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardData;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.SalesRepDashboardData;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * State of the home screen and its dashboards (modules grid, sales and pipeline dashboards), kept
 * across fragment changes.
 */
public class MainActivityViewModel extends BaseViewModel {

    public enum Task {
        GetUser,
        CheckLogOutFlag,
        LogOut,
        GET_CLIENTS,
        SHOW_CLIENTS_AROUND,
        GET_ROUTE_PLAN
    }

    public Task currentTask;
    public MutableLiveData<Boolean> showBackArrow = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    public boolean isSearching = false;

    public List<ClientEntity> clients;
    public List<SalesRepLocationEntity> locations;
    public String error;
    public String logoutFlag;
    public boolean autoLogout = false;

    // modules dashboard
    public ArrayList<Module> allModules = new ArrayList<>();
    public MutableLiveData<List<Module>> activeModules = new MutableLiveData<>();

    // sales dashboard
    public Date startDate;
    public Date endDate;
    public String dateStyle = "Daily";
    public boolean srdashboardloaded = false;
    public SalesRepDashboardData salesRepDashboardData;
    public CustomerSetting setting;
    public String appointmentCategory;
    public String appointmentId;

    // pipeline dashboard
    public boolean pipelineLoaded = false;
    private final MutableLiveData<String> status = new MutableLiveData<>();
    private final MutableLiveData<MobilePipelineDashboardData> data = new MutableLiveData<>();
    private final MutableLiveData<Date> start = new MutableLiveData<>();
    private final MutableLiveData<Date> end = new MutableLiveData<>();
    private final MutableLiveData<List<TargetsDashboardData.Data>> salesRepTargetList = new MutableLiveData<>();
    private volatile String[] targetRange;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        start.setValue(calendar.getTime());
        end.setValue(new Date());
    }

    /**
     * Fetches the pipeline dashboard for the current start and end dates on a background thread.
     */
    public void reload() {
        status.postValue("LOADING");
        Date startDate = start.getValue();
        Date endDate = end.getValue();
        new Thread(() -> {
            try {
                MobilePipelineDashboard dashboard = new ModuleApiClient(getApplication())
                        .getPipelineDashboardData(getApplication(), startDate, endDate);
                // A range changed meanwhile has its own reload, whose reply is the one shown.
                if (startDate != start.getValue() || endDate != end.getValue()) return;
                if (dashboard != null && dashboard.getData() != null) {
                    data.postValue(dashboard.getData());
                    pipelineLoaded = true;
                    status.postValue("LOADED");
                } else {
                    status.postValue("ERROR");
                }
            } catch (Exception e) {
                e.printStackTrace();
                status.postValue("ERROR");
            }
        }).start();
    }

    public LiveData<String> getStatus() {
        return status;
    }

    public LiveData<MobilePipelineDashboardData> getData() {
        return data;
    }

    public LiveData<Date> getStart() {
        return start;
    }

    public LiveData<Date> getEnd() {
        return end;
    }

    public void setStart(Date date) {
        start.setValue(date);
        reload();
    }

    public void setEnd(Date date) {
        end.setValue(date);
        reload();
    }

    /**
     * Starts fetching the rep's targets for the range (dd/MM/yyyy strings) on a background thread
     * and returns that fetch, so it can be run again later; each run asks for the range asked for
     * last.
     */
    public Runnable getSalesRepTargetList(String startDate, String endDate) {
        targetRange = new String[]{startDate, endDate};
        Runnable fetch = () -> {
            String[] range = targetRange;
            try {
                salesRepTargetList.postValue(new ModuleApiClient(getApplication())
                        .getSalesRepTargetData(getApplication(), range[0], range[1]));
            } catch (Exception e) {
                e.printStackTrace();
                salesRepTargetList.postValue(null);
            }
        };
        new Thread(fetch).start();
        return fetch;
    }

    public LiveData<List<TargetsDashboardData.Data>> getSalesRepTargetListObserver() {
        return salesRepTargetList;
    }
}
