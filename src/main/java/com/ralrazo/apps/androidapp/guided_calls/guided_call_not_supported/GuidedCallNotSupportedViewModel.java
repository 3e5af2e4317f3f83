package com.ralrazo.apps.androidapp.guided_calls.guided_call_not_supported;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.core.BaseViewModel;

public class GuidedCallNotSupportedViewModel extends BaseViewModel {
    public String activityId;

    public GuidedCallNotSupportedViewModel(@NonNull Application application) {
        super(application);
    }
}
