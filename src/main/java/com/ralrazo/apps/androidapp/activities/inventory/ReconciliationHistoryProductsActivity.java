/*
 * Shows the products of one reconciliation chosen in ReconciliationHistoryActivity. It reads the
 * "products" list from the intent, pads the edge-to-edge root by the system-bar insets, and hands
 * the list to a ReconciliationHistoryProductsAdapter on rvProducts.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.ReconciliationHistoryProductsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryProduct;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityReconciliationHistoryProductsBinding;

import java.util.List;

public class ReconciliationHistoryProductsActivity extends BaseActivity {
    ActivityReconciliationHistoryProductsBinding binding;
    private List<ReconciliationHistoryProduct> products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReconciliationHistoryProductsBinding.inflate(getLayoutInflater());
        EdgeToEdge.enable(this);
        setContentView(binding.getRoot());
        // An unchecked cast of the list put under "products" by
        // ReconciliationHistoryActivity.onClickReconciliationHistory.
        products = (List<ReconciliationHistoryProduct>) getIntent().getSerializableExtra("products");
        Log.e("onCreate: ", products.toString() );
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ReconciliationHistoryProductsAdapter adapter = new ReconciliationHistoryProductsAdapter();
        binding.rvProducts.setAdapter(adapter);
        // The list is set once, after the adapter is attached; nothing here reloads it later.
        adapter.setProducts(products);
    }
}
