/*
 * Holds one tracked sales order: client, sales rep, estimated value and closing date, the current
 * stage with its status, the history of tracking stages, the linked product order and the creation
 * date. It is a Serializable bean with a getter and setter per field and a toString that prints
 * every field, including nested objects through their own toString. Setters accept any value,
 * including null for the boxed fields, and perform no checks.
 */
package com.ralrazo.apps.androidapp.data.models;

import com.ralrazo.apps.androidapp.ClientEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization writes the whole object graph. It succeeds only if the client, stages,
 * product order and their contents are serializable or null; otherwise writeObject throws
 * NotSerializableException.
 */
public class OrderTracking implements Serializable {
    private Long id;
    private Long clientId;
    /**
     * This field is public and also reachable through getClient and setClient. It is stored apart
     * from clientId, and nothing here keeps the two in step.
     */
    public ClientEntity client;
    private Long salesRepId;
    private Double estimatedOrderValue;
    private Date estimatedClosingDate;
    /**
     * A primitive, so it reads 0 until set and, unlike the boxed fields, can never be null.
     */
    private int currentOrderStageStatus;
    private OrderStage currentOrderStage;
    private OrderTrackingStage currentOrderTrackingStage;
    private List<OrderTrackingStage> orderTrackingStages;
    private ProductOrder productOrder;
    private Date createdAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public Long getSalesRepId() {
        return salesRepId;
    }

    public void setSalesRepId(Long salesRepId) {
        this.salesRepId = salesRepId;
    }

    public Double getEstimatedOrderValue() {
        return estimatedOrderValue;
    }

    public void setEstimatedOrderValue(Double estimatedOrderValue) {
        this.estimatedOrderValue = estimatedOrderValue;
    }

    public Date getEstimatedClosingDate() {
        return estimatedClosingDate;
    }

    public void setEstimatedClosingDate(Date estimatedClosingDate) {
        this.estimatedClosingDate = estimatedClosingDate;
    }

    public OrderStage getCurrentOrderStage() {
        return currentOrderStage;
    }

    public int getCurrentOrderStageStatus() {
        return currentOrderStageStatus;
    }

    public void setCurrentOrderStageStatus(int currentOrderStageStatus) {
        this.currentOrderStageStatus = currentOrderStageStatus;
    }

    public void setCurrentOrderStage(OrderStage currentOrderStage) {
        this.currentOrderStage = currentOrderStage;
    }

    public OrderTrackingStage getCurrentOrderTrackingStage() {
        return currentOrderTrackingStage;
    }

    public void setCurrentOrderTrackingStage(OrderTrackingStage currentOrderTrackingStage) {
        this.currentOrderTrackingStage = currentOrderTrackingStage;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it alters
     * this object's state.
     */
    public List<OrderTrackingStage> getOrderTrackingStages() {
        return orderTrackingStages;
    }

    public void setOrderTrackingStages(List<OrderTrackingStage> orderTrackingStages) {
        this.orderTrackingStages = orderTrackingStages;
    }

    public ProductOrder getProductOrder() {
        return productOrder;
    }

    public void setProductOrder(ProductOrder productOrder) {
        this.productOrder = productOrder;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Prints nested objects and the whole stage list, so the output grows with the number of
     * stages.
     */
    @Override
    public String toString() {
        return "OrderTracking{" +
                "id=" + id +
                ", clientId=" + clientId +
                ", client=" + client +
                ", salesRepId=" + salesRepId +
                ", estimatedOrderValue=" + estimatedOrderValue +
                ", estimatedClosingDate=" + estimatedClosingDate +
                ", currentOrderStageStatus=" + currentOrderStageStatus +
                ", currentOrderStage=" + currentOrderStage +
                ", currentOrderTrackingStage=" + currentOrderTrackingStage +
                ", orderTrackingStages=" + orderTrackingStages +
                ", productOrder=" + productOrder +
                ", createdAt=" + createdAt +
                '}';
    }
}
