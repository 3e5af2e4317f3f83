/*
 * Shows, in a list, the stock items passed in the "stockItems" extra.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.StockItemsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityRequestedStockProductsBinding;

import java.util.List;

public class RequestedStockProductsActivity extends BaseActivity {
    ActivityRequestedStockProductsBinding binding;
    private List<StockRequestHistoryDataStockItems> stockItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityRequestedStockProductsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Unchecked cast; a missing extra gives null, which goes to the adapter unchanged.
        stockItems = (List<StockRequestHistoryDataStockItems>) getIntent().getSerializableExtra("stockItems");
        // Pads the root view by the system bar insets so the list does not draw under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        StockItemsAdapter adapter = new StockItemsAdapter();
        binding.rvProducts.setAdapter(adapter);
        adapter.setStockItems(stockItems);
    }
}
