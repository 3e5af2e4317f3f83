package com.ralrazo.apps.androidapp.activities.price_compliance;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a price compliance submission across recreation: the client, the products grouped by
 * category (the summary tab first), the category shown and the submission sent.
 */
public class PriceComplianceTrackerActivityViewModel extends BaseViewModel {
    public ClientEntity clientEntity;
    public PriceComplianceSubmission priceComplianceSubmission = new PriceComplianceSubmission();
    public List<ProductCategoryPriceComplianceSubmission> productCategoryPriceComplianceSubmissions = new ArrayList<>();
    public List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions = new ArrayList<>();
    public ProductCategoryPriceComplianceSubmission activeCategorySubmission;
    public int activePosition;

    public PriceComplianceTrackerActivityViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The submission as the server reads it: the client and the price of each product.
     */
    public static class PriceComplianceSubmission {
        private Long clientId;
        private List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions;

        public Long getClientId() {
            return clientId;
        }

        public void setClientId(long clientId) {
            this.clientId = clientId;
        }

        public void setProductPriceComplianceSubmissions(List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions) {
            this.productPriceComplianceSubmissions = productPriceComplianceSubmissions;
        }
    }
}
