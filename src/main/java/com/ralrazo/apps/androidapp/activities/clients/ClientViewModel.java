package com.ralrazo.apps.androidapp.activities.clients;

import android.location.Location;

import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State of the clients screens: the client list, the search matches, the tapped client and the
 * check-in and location work done for it. As a ViewModel it outlives configuration changes.
 */
public class ClientViewModel extends ViewModel {

    public enum Task {
        CHECK_CHECKIN_REQUIREMENTS,
        SEARCH_LOCATION,
        CHECK_INTO_OUTLET,
        CHECK_INTO_OFFSITE_APPOINTMENT,
        CHECK_INTO_ONLINE_APPOINTMENT,
        SAVE_CLIENT_DETAILS,
        UPDATE_CLIENT,
        GET_CLIENT,
        SHOW_CLIENT_LOCATION
    }

    public enum LocationTask {
        Updating_Client_Location,
        Checking_Into_Outlet
    }

    public boolean dataFetched = false;
    public List<Map<String, String>> clientsList;
    public List<Map<String, String>> matchingClients = new ArrayList<>();
    public ClientEntity selectedClient;

    public boolean searchingLocation = false;
    public int locationAccuracy = 100;
    public Location foundLocation;
    public Location salesRepLocation;
    public double distanceToOutlet;

    public String checkIntoOutletResponse;
    public String checkIntoOffsiteAppointmentResponse;
    public String checkIntoOnlineAppointmentResponse;

    /** Parameters of the update_client call. */
    public Map<String, String> parameters;
    public CustomerSetting setting;
    public boolean clientDetailsFetched = false;
}
