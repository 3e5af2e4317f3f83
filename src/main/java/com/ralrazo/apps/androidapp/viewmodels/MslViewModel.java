package com.ralrazo.apps.androidapp.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientMslEntity;
import com.ralrazo.apps.androidapp.ClientMslSubmission;
import com.ralrazo.apps.androidapp.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the must-stock-list step of a guided call: the client's MSL products, the products
 * matching a search, the submission being built and the photos attached.
 */
public class MslViewModel extends ViewModel {
    public enum Task {GetClientMslTargets, SubmitClientMsl}

    public List<String> files = new ArrayList<>();

    private String clientId;
    private Task currentTask;
    private String sessionActivityId;
    private ClientMslEntity clientMslProducts;
    private ClientMslSubmission clientMslSubmission = new ClientMslSubmission();
    private String response;
    private final MutableLiveData<List<ProductEntity>> products = new MutableLiveData<>();
    private final MutableLiveData<List<ProductEntity>> enteredProducts = new MutableLiveData<>();

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Task getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(Task currentTask) {
        this.currentTask = currentTask;
    }

    public String getSessionActivityId() {
        return sessionActivityId;
    }

    public void setSessionActivityId(String sessionActivityId) {
        this.sessionActivityId = sessionActivityId;
    }

    public LiveData<List<ProductEntity>> getProducts() {
        return products;
    }

    /**
     * May be called from any thread.
     */
    public void setProducts(List<ProductEntity> products) {
        this.products.postValue(products);
    }

    public LiveData<List<ProductEntity>> getEnteredProducts() {
        return enteredProducts;
    }

    public void setEnteredProducts(List<ProductEntity> enteredProducts) {
        this.enteredProducts.setValue(enteredProducts);
    }

    public void setClientMslProducts(ClientMslEntity clientMslProducts) {
        this.clientMslProducts = clientMslProducts;
    }

    public ClientMslSubmission getClientMslSubmission() {
        return clientMslSubmission;
    }

    public void setClientMslSubmission(ClientMslSubmission clientMslSubmission) {
        this.clientMslSubmission = clientMslSubmission;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * The paths of the attached photos that are still set.
     */
    public List<String> getFileNames() {
        List<String> fileNames = new ArrayList<>();
        for (String file : files) {
            if (file != null) fileNames.add(file);
        }
        return fileNames;
    }
}
