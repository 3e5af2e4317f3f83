package com.ralrazo.apps.androidapp.activities.competitor_activity_tracker;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.models.ProductCategory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State of a competitor activity report across recreation: the outlet, the category picked, the
 * submission being filled in and the last proximity check.
 */
public class CompetitorTrackerActivityViewModel extends BaseViewModel {
    public ClientEntity client;
    public ProductCategory mSelectedProductCategory;
    public CompetitorActivitySubmission competitorActivitySubmission = new CompetitorActivitySubmission();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public ComplexResponse<Boolean> proximitySuitability;

    public CompetitorTrackerActivityViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The competitor promotion seen at an outlet, as the form fields of the create request.
     */
    public static class CompetitorActivitySubmission {
        private Date startDate;
        private Date endDate;
        private int clientId;
        private long productCategoryId;
        private long competitorId;
        private long competitorPromotionId;
        private String notes;
        private String salesEffect;
        private double salesEffectQuantity;
        private String photoUrl;

        public Date getStartDate() {
            return startDate;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public long getProductCategoryId() {
            return productCategoryId;
        }

        public void setProductCategoryId(long productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public long getCompetitorId() {
            return competitorId;
        }

        public void setCompetitorId(long competitorId) {
            this.competitorId = competitorId;
        }

        public long getCompetitorPromotionId() {
            return competitorPromotionId;
        }

        public void setCompetitorPromotionId(long competitorPromotionId) {
            this.competitorPromotionId = competitorPromotionId;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getSalesEffect() {
            return salesEffect;
        }

        public void setSalesEffect(String salesEffect) {
            this.salesEffect = salesEffect;
        }

        public double getSalesEffectQuantity() {
            return salesEffectQuantity;
        }

        public void setSalesEffectQuantity(double salesEffectQuantity) {
            this.salesEffectQuantity = salesEffectQuantity;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
