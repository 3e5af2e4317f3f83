/*
 * Submits a stock reconciliation together with its product lines and attached files. The stock
 * items, a partly filled Reconciliation and the file paths all come from the launching Intent.
 * Tapping reconcile disables the button, turns each adapter row into a ReconciliationProduct, and
 * attaches that list to the Reconciliation. The worker then sends the Reconciliation through
 * InventoryApiClient on a background thread. Its onPostExecute reports the outcome, opens the
 * request history on success, and enables the button again.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.ReconciliationProductsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.Reconciliation;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationProduct;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationResponse;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityStockReconciliationBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class StockReconciliationActivity extends BaseActivity {
    ActivityStockReconciliationBinding binding;
    private ReconciliationProductsAdapter adapter;
    private List<StockRequestHistoryDataStockItems> stockItems;
    /**
     * Paths of the attached files, taken from the "files" extra and sent with the submission.
     */
    private List<String> files;
    private Reconciliation reconciliation;
    private InventoryApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStockReconciliationBinding.inflate(getLayoutInflater());
        stockItems = (List<StockRequestHistoryDataStockItems>) getIntent().getSerializableExtra("stockItems");
        // Must be non-null, because the reconcile handler calls setProducts on it.
        reconciliation = (Reconciliation) getIntent().getSerializableExtra("reconciliation");
        files = (List<String>) getIntent().getSerializableExtra("files");
        EdgeToEdge.enable(this);
        setContentView(binding.getRoot());
        apiClient = new InventoryApiClient(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        adapter = new ReconciliationProductsAdapter();
        adapter.setStockItems(stockItems);
        binding.rvStockItems.setAdapter(adapter);

        binding.reconcile.setOnClickListener(view -> {
            // Disabled to stop repeat submissions while one is running; onPostExecute enables it
            // again.
            binding.reconcile.setEnabled(false);
            // Reads the rows back from the adapter, so any values held there at tap time are the
            // ones sent.
            List<StockRequestHistoryDataStockItems> products = adapter.getStockItems();
            List<ReconciliationProduct> reconciliationProductList = new ArrayList<>();

            // Each adapter row becomes one ReconciliationProduct. quantityReturned maps to
            // productQuantityReturned, storeAvailableQuantity maps to quantity, and returnBalances
            // is copied. No rows means an empty product list is sent.
            for (StockRequestHistoryDataStockItems stockItem : products){
                ReconciliationProduct product = new ReconciliationProduct();
                product.productId = stockItem.productId;
                product.productQuantityReturned = stockItem.quantityReturned;
                product.quantity = stockItem.storeAvailableQuantity;
                product.returnBalances = stockItem.returnBalances;
                reconciliationProductList.add(product);
            }
            reconciliation.setProducts(reconciliationProductList);
            Log.e("subMitRconciliation: ", reconciliation.toString());

            new ReconciliationSubmissionWorker(reconciliation).execute();
        });
    }

    /**
     * Runs submitReconciliation off the main thread. It uses the activity's apiClient and files
     * but keeps its own reference to the Reconciliation.
     */
    class ReconciliationSubmissionWorker extends AsyncTask<Void, Void, ReconciliationResponse> {
        Reconciliation reconciliation;

        public ReconciliationSubmissionWorker(Reconciliation reconciliation) {
            this.reconciliation = reconciliation;
        }

        @Override
        protected ReconciliationResponse doInBackground(Void... voids) {
            // On an exception, this returns a new empty ReconciliationResponse instead of null.
            // onPostExecute then decides by its successful flag, so the "An error occurred" branch
            // runs only if submitReconciliation itself returns null.
            try {
                return apiClient.submitReconciliation(reconciliation, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ReconciliationResponse();
        }

        @Override
        protected void onPostExecute(ReconciliationResponse reconciliationResponse) {
            super.onPostExecute(reconciliationResponse);
            if (reconciliationResponse != null) {
                if (reconciliationResponse.successful) {
                    Utility.showToasty(StockReconciliationActivity.this, "Successful");
                    // Opens the request history on success; this activity stays on the back stack.
                    Intent intent = new Intent(StockReconciliationActivity.this, StockRequestHistoryActivity.class);
                    startActivity(intent);
                } else {
                    Utility.showToasty(StockReconciliationActivity.this, "Failed to submit");
                }
            } else {
                Utility.showToasty(StockReconciliationActivity.this, "An error occurred");
            }
            // Runs on every outcome, so after a failure the user can tap reconcile again.
            binding.reconcile.setEnabled(true);
            Utility.hideProgressDialog(pDialog);
        }
    }
}
