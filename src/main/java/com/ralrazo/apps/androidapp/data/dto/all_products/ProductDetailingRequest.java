package com.ralrazo.apps.androidapp.data.dto.all_products;

import java.util.List;

/**
 * The products the rep detailed (presented) to the client during a guided call.
 */
public class ProductDetailingRequest {
    public String salesRepEmail;
    public Integer clientId;
    public String activityId;
    public List<Long> products;
    public String notes;
}
