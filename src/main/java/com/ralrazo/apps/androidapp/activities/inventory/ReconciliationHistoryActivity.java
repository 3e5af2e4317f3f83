/*
 * Lists the sales rep's past stock reconciliations, with pull-to-refresh.
 * ReconciliatioHistoryWorker fetches the history through InventoryApiClient in the background and,
 * on success, posts the data into the InventoryViewModel's reconciliationHistory LiveData. The
 * observer registered in onCreate pushes each new list into the adapter. Tapping an entry hands
 * that entry's product list to ReconciliationHistoryProductsActivity as a Serializable extra.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.ReconciliationHistoryAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryData;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryProduct;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryResponse;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityReconciliationHistoryBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.Serializable;
import java.util.List;

public class ReconciliationHistoryActivity extends BaseActivity implements ReconciliationHistoryAdapter.ReconciliationHistoryInterface {
    ActivityReconciliationHistoryBinding binding;
    private ReconciliationHistoryAdapter adapter;
    private InventoryViewModel viewModel;
    private ProgressDialog pDialog;
    private InventoryApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityReconciliationHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With edge-to-edge enabled the content draws behind the system bars, so the root is
        // padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        viewModel = ViewModelProviders.of(this).get(InventoryViewModel.class);
        pDialog = new ProgressDialog(this);
        // The dialog is shown before the first fetch and hidden by the worker's onPostExecute.
        Utility.showProgressDialog("Loading...", pDialog);

        apiClient = new InventoryApiClient(this);
        new ReconciliatioHistoryWorker().execute();
        adapter = new ReconciliationHistoryAdapter(this);
        binding.rvHistory.setAdapter(adapter);

        // The observer follows the activity lifecycle; each value posted by the worker replaces
        // the adapter's data.
        viewModel.reconciliationHistory.observe(this, list -> {
            adapter.setReconciliationData(list);
        });

        // A swipe starts a fresh worker, and the spinner it shows is cleared in onPostExecute.
        binding.swipetorefresh.setOnRefreshListener(this::refresh);
    }

    private void refresh() {
        binding.swipetorefresh.setRefreshing(true);
        new ReconciliatioHistoryWorker().execute();
    }

    @Override
    public void onClickReconciliationHistory(int position) {
        // The position indexes the adapter's current list, which is the one last delivered by the
        // observer.
        ReconciliationHistoryData data = adapter.getDataList().get(position);
        List<ReconciliationHistoryProduct> products = data.inventoryReconciliations;
        Intent reconcilliationHistory = new Intent(ReconciliationHistoryActivity.this, ReconciliationHistoryProductsActivity.class);
        // The cast needs the list object itself to be Serializable; Gson builds List fields as
        // ArrayList.
        reconcilliationHistory.putExtra("products", (Serializable) products);
        startActivity(reconcilliationHistory);
    }

    class ReconciliatioHistoryWorker extends AsyncTask<Void, Void, ReconciliationHistoryResponse>{

        @Override
        protected ReconciliationHistoryResponse doInBackground(Void... voids) {
            return apiClient.getSrReconciliationHistory();
        }

        @Override
        protected void onPostExecute(ReconciliationHistoryResponse response) {
            super.onPostExecute(response);
            // A null response shows a generic error; an unsuccessful one shows the server's
            // message and leaves the current list unchanged.
            if(response != null){
                if(response.successful){
                    viewModel.reconciliationHistory.postValue(response.data);
                }else{
                    Utility.showToasty(ReconciliationHistoryActivity.this, response.message);
                }
            }else{
                Utility.showToasty(ReconciliationHistoryActivity.this, "An error occurred");
            }
            // Runs after every branch, so the loading dialog and the refresh spinner both stop
            // whatever the result.
            Utility.hideProgressDialog(pDialog);
            binding.swipetorefresh.setRefreshing(false);
        }
    }

}
