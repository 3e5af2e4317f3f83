package com.ralrazo.apps.androidapp.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ClientFeedbackCategory;

import java.util.List;

/**
 * The share-of-shelf categories on show and the category last picked, shared by the category
 * selector and the submission screen.
 */
public class OptionsClientFeedBackCategoryViewModel extends ViewModel {
    private final MutableLiveData<List<ClientFeedbackCategory>> data = new MutableLiveData<>();
    private final MutableLiveData<ClientFeedbackCategory> categoryToRoom = new MutableLiveData<>();

    /**
     * May be called from any thread.
     */
    public void setData(List<ClientFeedbackCategory> categories) {
        data.postValue(categories);
    }

    public LiveData<List<ClientFeedbackCategory>> getData() {
        return data;
    }

    public void setCategoryToRoom(ClientFeedbackCategory category) {
        categoryToRoom.postValue(category);
    }

    public LiveData<ClientFeedbackCategory> getCategoryToRoom() {
        return categoryToRoom;
    }
}
