/*
 * Wraps the sales-rep store endpoint. Each method builds a parameter map whose "action" value
 * selects the server operation, sends it through HttpClient, and parses the JSON reply with one
 * shared Gson instance. getSrStores returns an Observable that runs the request when it is
 * subscribed. The other methods run synchronously on the calling thread, which in
 * ReconciliationHistoryActivity is AsyncTask.doInBackground. On an exception they log it and
 * return a newly constructed, empty response object rather than throwing.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.Reconciliation;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryResponse;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationResponse;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequest;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistory;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestResponse;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryStore;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSalesProductResponse;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryApiClient {
    private final HttpClient httpClient;
    private final Context context;
    private final Gson gson;

    /**
     * Every call goes to this one URL; the "action" parameter is what tells the operations apart.
     */
    private final String URL = Settings.baseUrl + "/sr-stores";

    public InventoryApiClient(Context context){
        this.context = context;
        this.httpClient = new HttpClient(context);
        this.gson = new Gson();
    }

    /**
     * The parameters are built when the method is called, but the request runs only on
     * subscription, on whatever scheduler the subscriber chooses; the parsed list is emitted
     * through onNext, and any exception goes to onError.
     */
    public Observable<List<InventoryStore>> getSrStores(){
        Map<String, String> params = new HashMap<>();
        params.put("userEmail", Utility.getUserEmail(context));
        params.put("action", "get_salesrep_store");
        return Observable.create(emitter -> {
            try {
                String json = httpClient.makeServiceCall(URL, HttpClient.GET, params);
                // A TypeToken subclass keeps the generic List<InventoryStore> type, which Gson
                // needs and which a plain class literal cannot express.
                Type type = new TypeToken<List<InventoryStore>>(){}.getType();
                List<InventoryStore> list = gson.fromJson(json, type);
                emitter.onNext(list);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * The whole request is serialised to JSON and sent as one "stockRequest" field, with the image
     * paths attached as a multipart upload.
     */
    public StockRequestResponse submistStockRequest(StockRequest request, List<String> images ){
        try {
            Map<String, String> params = new HashMap<>();
            String stockRequest = gson.toJson(request);
            params.put("action", "request_stock");
            params.put("stockRequest", stockRequest);
            String json = httpClient.makeMultiPartCall(URL, params, images);
            return gson.fromJson(json, new TypeToken<StockRequestResponse>(){}.getType());
        } catch (Exception e) {
            Log.e("submistStockRequest: ", "SUBMIT-STOCK-REQUEST-ERROR", e);
        }
        // Reached only after an exception, so callers get an empty response instead of an error.
        return new StockRequestResponse();
    }

    public ReconciliationResponse submitReconciliation(Reconciliation reconciliation, List<String> images){
        try {
            String json = gson.toJson(reconciliation);
            Map<String, String> params = new HashMap<>();
            params.put("action", "do_stock_reconciliation");
            // Reconciliation JSON is sent under the same "stockRequest" key used for stock
            // requests.
            params.put("stockRequest", json);
            String responseJson = httpClient.makeMultiPartCall(URL, params, images);
            return gson.fromJson(responseJson, new TypeToken<ReconciliationResponse>(){}.getType());
        } catch (Exception e) {
            Log.e("submitReconciliation: ", "SUBMIT-RECONCILIATION-ERROR", e);
        }
        return new ReconciliationResponse();
    }


    public StockRequestHistory getSalesRepStockRequestHistory(String date){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_stock_requests");
            // The date filter is optional; a null date leaves the key out of the request.
            if(date != null)
            params.put("date", date);
            params.put("userEmail", Utility.getUserEmail(context));
            String json = httpClient.makeServiceCall(URL, HttpClient.GET, params);
            return gson.fromJson(json, new TypeToken<StockRequestHistory>(){}.getType());
        } catch (Exception e) {
            Log.e("StockRequestHistory: ", "STOCK-REQUEST-HISTORY-ERROR", e);
        }
        return new StockRequestHistory();
    }

    public VanSalesProductResponse getSrInventory(){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_inventory");
            params.put("userEmail", Utility.getUserEmail(context));
            String json = httpClient.makeServiceCall(URL, HttpClient.GET, params);
            return gson.fromJson(json, new TypeToken<VanSalesProductResponse>(){}.getType());
        } catch (Exception e) {
            Log.e("getSrInventory: ", "SR-INVENTORY-ERROR", e);
        }
        return new VanSalesProductResponse();
    }

    public ReconciliationHistoryResponse getSrReconciliationHistory(){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userEmail", Utility.getUserEmail(context));
            params.put("action", "get_salesrep_stock_reconciliation_requests");
            String json = httpClient.makeServiceCall(URL, HttpClient.GET, params);
            return gson.fromJson(json, new TypeToken<ReconciliationHistoryResponse>(){}.getType());
        } catch (Exception e) {
            Log.e("ReconciliationHistory: ", "RECONCILIATION-HISTORY-ERROR", e);
        }
        return new ReconciliationHistoryResponse();
    }
}
