package com.ralrazo.apps.androidapp.activities.submit_promotions;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.PromotionGiveAwayView;
import com.ralrazo.apps.androidapp.PromotionProductView;
import com.ralrazo.apps.androidapp.PromotionSubmissionInputModel;
import com.ralrazo.apps.androidapp.core.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of a promotion submission across recreation: the promotion and client, its products and
 * give-aways, the values typed (by field tag) and the submission with its reply.
 */
public class SubmitPromotionActivityViewModel extends BaseViewModel {
    public String promotionId;
    public int clientId;
    public List<PromotionProductView> promotionProducts = new ArrayList<>();
    public List<PromotionGiveAwayView> promotionGiveAways = new ArrayList<>();
    public Map<String, String> valuesAndIds = new HashMap<>();
    public PromotionSubmissionInputModel promoSubmissionInstance;
    public boolean submitting;
    public String submitResponse;

    public SubmitPromotionActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
