package com.ralrazo.apps.androidapp.data.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * One stage of an order tracking. status holds the ordinal of {@link Status}; metadata and notes
 * are what a stage screen submits.
 */
public class OrderTrackingStage implements Serializable {
    private Long orderTrackingId;
    private int entry;
    private int status;
    private OrderStage orderStage;
    private String notes;
    private Map<String, Object> metadata;
    private Date updatedAt;

    public enum Status {
        OPEN, CLOSED
    }

    public int getEntry() {
        return entry;
    }

    public int getStatus() {
        return status;
    }

    public OrderStage getOrderStage() {
        return orderStage;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setOrderTrackingId(Long orderTrackingId) {
        this.orderTrackingId = orderTrackingId;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
