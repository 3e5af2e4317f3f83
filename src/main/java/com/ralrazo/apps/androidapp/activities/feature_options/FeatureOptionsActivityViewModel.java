package com.ralrazo.apps.androidapp.activities.feature_options;

import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.data.models.Feature;

/**
 * Keeps the feature whose options FeatureOptionsActivity lists.
 */
public class FeatureOptionsActivityViewModel extends ViewModel {
    public Feature feature;
}
