package com.ralrazo.apps.androidapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion submission as sent in submit_promotion's promotion_submission.
 */
public class PromotionSubmissionInputModel {
    public String salesRepEmail;
    public String promotionId;
    public int clientId;
    public List<PromotionProductInputModel> products = new ArrayList<>();
    public List<PromotionGiveAwayInputModel> giveAways = new ArrayList<>();
    public String challenges;
    public String successes;
}
