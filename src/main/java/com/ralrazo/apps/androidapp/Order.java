package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the order server calls on the /order path, where the "action" parameter selects the
 * operation, and the predictive-ordering computation.
 */
public class Order {
    Context context;

    public Order(Context context) {
        this.context = context;
    }

    /**
     * A client's placed orders, newest first, as Response.value (List of OrderView).
     */
    public Response findClientOrders(String clientId) {
        HttpClient client = new HttpClient(context);
        Response response = new Response();
        if (!client.isConnectedToInternet()) {
            response.status = "not connected";
            return response;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_client_orders");
        params.put("clientId", clientId);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/order", HttpClient.GET, params);
        try {
            List<OrderView> orders = new Gson().fromJson(stream, new TypeToken<List<OrderView>>() {
            }.getType());
            if (orders == null) {
                response.status = "An error occured";
            } else {
                response.value = orders;
            }
        } catch (Exception e) {
            Log.d("Debug", String.valueOf(e.getMessage()));
            response.status = e.getMessage();
        }
        return response;
    }

    /**
     * The predictive-ordering details of a client; null when they cannot be had.
     */
    public PredictedOrderEntity getPredictedOrderDetails(String clientId) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_predicted_order_details");
        params.put("clientId", clientId);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/order", HttpClient.GET, params);
        try {
            return new Gson().fromJson(stream, PredictedOrderEntity.class);
        } catch (Exception e) {
            Log.d("Debug", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * The rep's last predictive-order line for a product; null when there is none.
     */
    public PredictedOrderProductsEntity getProductFromPreviousPredictedOrder(String productId) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_previous_predicted_order_product");
        params.put("productId", productId);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/order", HttpClient.GET, params);
        try {
            return new Gson().fromJson(stream, PredictedOrderProductsEntity.class);
        } catch (Exception e) {
            Log.d("Debug", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * What the client sold since the previous order (stock then, plus that order and other
     * purchases, less the stock now) times the predictive-ordering factor, less the stock now;
     * never below zero. Without a factor the sales themselves are suggested.
     */
    public Double getSuggestedOrder(Double stockBeforeOrder, Double currentStock, Double otherPurchases, Double previousOrder) {
        double factor = 1;
        PredictedOrderEntity predictedOrderEntity =
                ((RalrazoApplication) context.getApplicationContext()).getPredictedOrderEntity();
        if (predictedOrderEntity != null && predictedOrderEntity.predictiveOrderingFactor > 0) {
            factor = predictedOrderEntity.predictiveOrderingFactor;
        }
        double sales = stockBeforeOrder + previousOrder + otherPurchases - currentStock;
        double suggested = sales * factor - currentStock;
        return Math.max(0, suggested);
    }

    /**
     * Uploads the queued stock analytics; the queue is emptied once the server saved them.
     */
    public void placeStockAnalytics(List<PredictedOrderProductsEntity> stockAnalytics) {
        if (stockAnalytics == null || stockAnalytics.isEmpty()) {
            return;
        }
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            return;
        }
        List<PredictedOrderProductsEntity> sending;
        synchronized (stockAnalytics) {
            sending = new ArrayList<>(stockAnalytics);
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "place_stock_analytics");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("stockAnalytics", new Gson().toJson(sending));
        String result = client.makeServiceCall(Settings.baseUrl + "/order", HttpClient.POST, params);
        if ("saved".equals(result)) {
            synchronized (stockAnalytics) {
                stockAnalytics.removeAll(sending);
            }
        }
    }

    /**
     * Places an order with an optional attachment, for the order tracking being captured if there
     * is one. Response.value holds the reply,
     * "added;&lt;order number&gt;" on success.
     */
    public Response PlaceOrder(OrderEntity orderEntity, String filePath) {
        HttpClient client = new HttpClient(context);
        Response response = new Response();
        if (!client.isConnectedToInternet()) {
            response.status = "not connected";
            return response;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "place_order");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("order", new Gson().toJson(orderEntity));
        Long orderTrackingId = ((RalrazoApplication) context.getApplicationContext()).getActiveOrderTrackingId();
        if (orderTrackingId != null) {
            params.put("orderTrackingId", String.valueOf(orderTrackingId));
        }
        List<String> files = new ArrayList<>();
        if (filePath != null) {
            files.add(filePath);
        }
        try {
            response.value = client.makeMultiPartCall(Settings.baseUrl + "/order", params, files);
        } catch (Exception e) {
            response.status = e.getMessage();
        }
        return response;
    }
}
