package com.ralrazo.apps.androidapp.activities.route_plan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RoutePlanInputModel;
import com.ralrazo.apps.androidapp.RouteplanModel;
import com.ralrazo.apps.androidapp.RouteplanView;
import com.ralrazo.apps.androidapp.SalesRepClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State of the route plan screens (list, new plan, edit plan). As a ViewModel it outlives
 * configuration changes, so fetched clients and picks survive a rotation.
 */
public class RoutePlanViewModel extends ViewModel {

    public enum Task {
        GET_SALESREPCLIENTS,
        SUBMIT_ROUTEPLANS,
        EDIT_ROUTEPLAN
    }

    public boolean initiated = false;
    public Task currentTask;
    public String error = "";
    public String response;

    /** Rows of the selected-clients list, keyed "name" and "clientCode". */
    public List<Map<String, String>> clients = new ArrayList<>();
    /** Rows of the list built from the clients of the picked routes. */
    public List<Map<String, String>> routeClients = new ArrayList<>();
    public List<SalesRepClient> salesRepClients = new ArrayList<>();
    public List<SalesRepClient> selectedClients = new ArrayList<>();
    public List<ClientEntity> selectedRouteClients = new ArrayList<>();
    public List<SalesRepRoutesEntity> salesRepRoutesEntities = new ArrayList<>();

    public RouteplanModel routeplanModel;
    public RoutePlanInputModel mRoutePlanInputModel;

    private final MutableLiveData<List<SalesRepRoutesEntity>> repRoutes = new MutableLiveData<>();
    private final MutableLiveData<List<RouteplanView>> routePlanList = new MutableLiveData<>();

    /**
     * Marks the model as set up; the first job of a screen is fetching the rep's clients.
     */
    public void init() {
        initiated = true;
        currentTask = Task.GET_SALESREPCLIENTS;
    }

    public LiveData<List<SalesRepRoutesEntity>> getListOfRepsRoutes() {
        return repRoutes;
    }

    public void setRepRoutes(List<SalesRepRoutesEntity> routes) {
        repRoutes.setValue(routes);
    }

    public LiveData<List<RouteplanView>> getRoutePlanList() {
        return routePlanList;
    }

    /**
     * May be called from a background thread.
     */
    public void setRoutePlanList(List<RouteplanView> routePlans) {
        routePlanList.postValue(routePlans);
    }
}
