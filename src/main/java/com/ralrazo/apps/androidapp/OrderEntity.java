package com.ralrazo.apps.androidapp;

import java.util.List;

/**
 * An order to place: the cart lines and the order details the rep chose. It is sent as JSON.
 */
public class OrderEntity {
    private String clientName;
    private List<CartItem> products;
    private String saleMode;
    private String salesRepEmail;
    private int clientContactId;
    private String clientRef;
    private String ourRef;
    private String orderNotes;
    private String orderType;
    private List<PredictedOrderProductsEntity> predictedOrderProducts;
    private Integer stockistId;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setProducts(List<CartItem> products) {
        this.products = products;
    }

    public void setSaleMode(String saleMode) {
        this.saleMode = saleMode;
    }

    public void setSalesRepEmail(String salesRepEmail) {
        this.salesRepEmail = salesRepEmail;
    }

    public void setClientContactId(int clientContactId) {
        this.clientContactId = clientContactId;
    }

    public void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    public void setOurRef(String ourRef) {
        this.ourRef = ourRef;
    }

    public void setOrderNotes(String orderNotes) {
        this.orderNotes = orderNotes;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPredictedOrderProducts(List<PredictedOrderProductsEntity> predictedOrderProducts) {
        this.predictedOrderProducts = predictedOrderProducts;
    }

    public void setStockistId(int stockistId) {
        this.stockistId = stockistId;
    }
}
