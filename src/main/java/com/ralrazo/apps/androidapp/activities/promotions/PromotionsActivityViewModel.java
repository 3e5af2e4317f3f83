package com.ralrazo.apps.androidapp.activities.promotions;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.PromotionView;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rep's promotions and the list rows built from them, kept across recreation.
 */
public class PromotionsActivityViewModel extends BaseViewModel {
    public List<PromotionView> promotions = new ArrayList<>();
    public List<Map<String, String>> items = new ArrayList<>();

    public PromotionsActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
