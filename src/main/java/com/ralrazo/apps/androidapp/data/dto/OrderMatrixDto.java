package com.ralrazo.apps.androidapp.data.dto;

import com.ralrazo.apps.androidapp.data.models.OrderStage;

/**
 * One row of the order matrix: the orders at a stage and their estimated value.
 */
public class OrderMatrixDto {
    private Double estimatedOrdersValue;
    private Integer ordersCount;
    private OrderStage orderStage;

    public Double getEstimatedOrdersValue() {
        return estimatedOrdersValue;
    }

    public Integer getOrdersCount() {
        return ordersCount;
    }

    public OrderStage getOrderStage() {
        return orderStage;
    }
}
