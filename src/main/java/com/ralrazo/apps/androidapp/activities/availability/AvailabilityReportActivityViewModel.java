/*
 * Holds the availability screen's state: the products shown, the category key used on save, and
 * the per-product submission entries that submitFocusBrands builds. AvailabilityCategories lists
 * the five choices in the same order as the activity's checkbox indices 0 to 4.
 */
package com.ralrazo.apps.androidapp.activities.availability;

import android.app.Application;

import com.ralrazo.apps.androidapp.FocusBrandSubmissionEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityReportActivityViewModel extends BaseViewModel {

    AvailabilityCategories currentAvailabilityCategory;
    Task currentTask;
    List<ProductEntity> focusBrandsList = new ArrayList<>();
    String saveResponse = null;
    String clientId;
    String submissionCategory = null;

    public List<ProductEntity> focusBrands = null;
    List<FocusBrandSubmissionEntity>focusBrandSubmissionEntityList = new ArrayList<>();

    public AvailabilityReportActivityViewModel(Application application) {
        super(application);
    }

    @Override
    public void init() {
        super.init();

    }



    enum AvailabilityCategories {Available, NotListed, OutOfStock, InsufficientStock, NotStocked}
    enum Task {GetFocusBrands, SubmitFocusBrands}

}
