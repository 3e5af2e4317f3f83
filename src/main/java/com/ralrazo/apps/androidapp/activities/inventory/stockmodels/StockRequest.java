package com.ralrazo.apps.androidapp.activities.inventory.stockmodels;

import java.util.List;

/**
 * A stock request as request_stock receives it (JSON): the rep, the store it draws from, the type
 * ("store" or "client"), the client for a client request, and the items.
 */
public class StockRequest {
    private String salesrepEmail;
    private int productStoreId;
    private int salesrepStoreId;
    private String typeOfStock;
    private int clientId;
    private List<StockRequestItems> stockItems;

    public void setSalesrepEmail(String salesrepEmail) {
        this.salesrepEmail = salesrepEmail;
    }

    public void setProductStoreId(int productStoreId) {
        this.productStoreId = productStoreId;
    }

    public void setSalesrepStoreId(int salesrepStoreId) {
        this.salesrepStoreId = salesrepStoreId;
    }

    public void setTypeOfStock(String typeOfStock) {
        this.typeOfStock = typeOfStock;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setStockItems(List<StockRequestItems> stockItems) {
        this.stockItems = stockItems;
    }

    @Override
    public String toString() {
        return "StockRequest{" +
                "salesrepEmail='" + salesrepEmail + '\'' +
                ", productStoreId=" + productStoreId +
                ", salesrepStoreId=" + salesrepStoreId +
                ", typeOfStock='" + typeOfStock + '\'' +
                ", clientId=" + clientId +
                ", stockItems=" + stockItems +
                '}';
    }
}
