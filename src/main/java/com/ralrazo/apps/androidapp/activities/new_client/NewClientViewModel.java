/*
 * Holds the state of the new-client form in a ViewModel, so it survives configuration changes.
 * Plain public fields carry the entered details, the location search state and the loaded
 * responses. Customer settings are published through a LiveData instead. currentTask stays null
 * until init sets it to lead logging.
 */
package com.ralrazo.apps.androidapp.activities.new_client;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.Response;

public class NewClientViewModel extends ViewModel {

    public String name;
    public ClientEntity updatedClient;
    public int locationAccuracy = 25;
    public boolean searchingLocation;
    public String clientType = "Client";
    public String clientSize = "SME";
    public String latitude = "";
    public String longitude = "";

    public CustomerSetting customerSetting = null;

    /**
     * Returns the same LiveData instance on every call, so observers attached through it receive
     * whatever setCustomerSetting posts.
     */
    public MutableLiveData<CustomerSetting> getSettings() {
        return settings;
    }

    public MutableLiveData<CustomerSetting> settings = new MutableLiveData<>();

    /**
     * Null until init runs, so code that reads or switches on it must call init first.
     */
    public Task currentTask;
    public void init() {
        currentTask = Task.LeadLogging;
    }
    public enum Task {
        LeadLogging,
        Geolocating
    }


    /**
     * Uses postValue, so it may be called from a worker thread. Observers get the value later on
     * the main thread, and of several quick posts only the last is delivered. The plain
     * customerSetting field is left untouched.
     */
    public void setCustomerSetting(CustomerSetting customerSetting) {
        this.settings.postValue(customerSetting);
    }


    public Location foundLocation;
    public ClientEntity selectedClient = null;
    public String ourRefValue;
    public boolean clientIsStockist = false;
    public int routeId;
    public Response categoriesResponse;
    public Response industriesResponse;
    public Client client;
    public ClientResponse clientResponse;
    public String physicalAddress;
    public String city;
    public String phoneNumber;
    public String ownerName;
    public String designation;
    public String email;
    public String industry = "";
    public String category = "";
    public String website;
    public String country = "";
    public String clientReponseString;
    public String updateResult = null;
    public String filePath;


}
