package com.ralrazo.apps.androidapp.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Base view model that remembers whether its screen has loaded its data once.
 */
public class BaseViewModel extends AndroidViewModel {
    private boolean initiated = false;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        initiated = true;
    }

    public boolean isInitiated() {
        return initiated;
    }
}
