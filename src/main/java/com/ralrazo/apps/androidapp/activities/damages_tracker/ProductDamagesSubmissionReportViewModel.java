package com.ralrazo.apps.androidapp.activities.damages_tracker;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.dto.DamagesSubmission;
import com.ralrazo.apps.androidapp.data.dto.ProductDamagesDto;

import java.util.List;

/**
 * State of a damages report across recreation: the product's damage types, the photos taken (the
 * product photo and the GNR photo) and the submission built from the form.
 */
public class ProductDamagesSubmissionReportViewModel extends BaseViewModel {
    /**
     * The server resource of the damage types and submissions.
     */
    public String path = "damages";
    public List<ProductDamagesDto> productDamagesDtos;
    public int retries = 0;
    public String filePath;
    public String filePathGNRImage;
    public String capturePath;
    public boolean isGNRImage;
    public DamagesSubmission damagesSubmission;

    public ProductDamagesSubmissionReportViewModel(@NonNull Application application) {
        super(application);
    }
}
