/*
 * Shows a reconciliation's stock items in a bottom sheet for editing, then submits them. The
 * constructor fills a ReconciliationProductsAdapter, whose rows write returned quantities and
 * return flags straight into the items. On submit, the fragment reads those items back, turns each
 * into a ReconciliationProduct, puts the list on the Reconciliation and posts it with the file
 * list on a background AsyncTask. When the task ends it shows a toast and opens MainActivity on
 * success. It then dismisses the sheet and hides the progress dialog shown at submit.
 */
package com.ralrazo.apps.androidapp.activities.inventory.reconciliation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.inventory.InventoryApiClient;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.ReconciliationProductsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ReconciliationBottomSheetFragment extends BottomSheetDialogFragment {
    private final ReconciliationProductsAdapter adapter;
    private final Reconciliation reconciliation;
    private final InventoryApiClient apiClient;
    private final List<String> files;
    private final Context context;
    ProgressDialog pDialog;

    /**
     * All collaborators are stored when the fragment is built, and the adapter is filled before
     * any view exists. The progress dialog and API client use the context passed in here.
     */
    public ReconciliationBottomSheetFragment(Context context, Reconciliation reconciliation, List<StockRequestHistoryDataStockItems> stockItems, List<String> files) {
        adapter = new ReconciliationProductsAdapter();
        adapter.setStockItems(stockItems);

        this.context = context;
        this.reconciliation = reconciliation;
        this.files = files;
        this.apiClient = new InventoryApiClient(context);
        this.pDialog = new ProgressDialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_reconcliation_dialog, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rvStockItems);
        recyclerView.setAdapter(adapter);

        Button btnSubmit = view.findViewById(R.id.submit);

        btnSubmit.setOnClickListener(view1 -> {
            // The dialog stays up from here until onPostExecute hides it after the request
            // finishes.
            Utility.showProgressDialog("Submiting...", pDialog);
            List<StockRequestHistoryDataStockItems> stockItems = adapter.getStockItems();
            List<ReconciliationProduct> list = new ArrayList<>();
            // Builds one ReconciliationProduct per item, in list order. An empty item list submits
            // an empty product list.
            for (StockRequestHistoryDataStockItems items : stockItems
            ) {
                ReconciliationProduct product = new ReconciliationProduct();
                product.productId = items.productId;
                // quantityReturned and returnBalances carry whatever the rows wrote into each
                // item. storeAvailableQuantity becomes the product's quantity.
                product.productQuantityReturned = items.quantityReturned;
                product.quantity = items.storeAvailableQuantity;
                product.returnBalances = items.returnBalances;
                list.add(product);
            }
            // Replaces the products on the Reconciliation object passed in, so the caller's object
            // sees the new list too.
            reconciliation.setProducts(list);

            // A new task is created on each tap because an AsyncTask instance can only be executed
            // once.
            new ReconciliationSubmissionWorker(reconciliation).execute();
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Either getDialog or its window can be null, hence the checks. ADJUST_RESIZE shrinks the
        // window for the soft keyboard, so the quantity fields stay reachable.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * The inner class uses the fragment's apiClient, files, context and pDialog, and runs
     * onPostExecute on the main thread.
     */
    class ReconciliationSubmissionWorker extends AsyncTask<Void, Void, ReconciliationResponse> {
        Reconciliation reconciliation;

        public ReconciliationSubmissionWorker(Reconciliation reconciliation) {
            this.reconciliation = reconciliation;
        }

        @Override
        protected ReconciliationResponse doInBackground(Void... voids) {
            // Starting from a fresh response means a thrown exception still hands onPostExecute an
            // object rather than null.
            ReconciliationResponse response = new ReconciliationResponse();

            try {
                response = apiClient.submitReconciliation(reconciliation, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ReconciliationResponse reconciliationResponse) {
            super.onPostExecute(reconciliationResponse);
            // The null branch covers the client itself returning null.
            if (reconciliationResponse != null) {
                if (reconciliationResponse.successful) {
                    Utility.showToasty(context, "Reconciliation submitted successfully");
                    startActivity(new Intent(context, MainActivity.class));
                } else {
                    // submitReconciliation answers an empty response, with no message, when the call fails.
                    Utility.showToasty(context, reconciliationResponse.message != null ? reconciliationResponse.message : "An error occurred");
                }
            } else {
                Utility.showToasty(context, "An error occurred");
            }
            // dismiss and hiding the dialog run on every outcome; on success they run after
            // MainActivity is started.
            dismiss();
            Utility.hideProgressDialog(pDialog);
        }
    }
}
