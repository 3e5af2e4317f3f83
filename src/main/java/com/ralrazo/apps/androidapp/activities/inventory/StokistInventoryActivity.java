package com.ralrazo.apps.androidapp.activities.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a stock requisition for a stockist: as for a warehouse requisition, plus the stockist
 * client the stock is for. StockRequisitionActivity then sends a client request.
 */
public class StokistInventoryActivity extends WareHouseInventoryActivity {
    private Spinner stockistsSpinner;
    private final List<ClientEntity> stockists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.stockistLabel).setVisibility(View.VISIBLE);
        stockistsSpinner = findViewById(R.id.stockists);
        stockistsSpinner.setVisibility(View.VISIBLE);
        loadStockists();
    }

    @Override
    protected String getScreenTitle() {
        return "Stockist Stock Requisition";
    }

    private void loadStockists() {
        new Thread(() -> {
            List<ClientEntity> found = new ArrayList<>();
            String error = null;
            try {
                for (ClientEntity client : new Client(ctx()).getClientEntities()) {
                    if (client.isStockist) found.add(client);
                }
            } catch (Exception e) {
                error = "An error occurred getting stockists. Try again.";
            }
            final String message = error;
            runOnUiThread(() -> {
                if (message != null) {
                    Utility.showToasty(ctx(), message);
                    return;
                }
                stockists.clear();
                stockists.addAll(found);
                List<String> names = new ArrayList<>();
                for (ClientEntity client : stockists) names.add(client.name);
                if (names.isEmpty()) Utility.showToasty(ctx(), "No stockists found");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx(), android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stockistsSpinner.setAdapter(adapter);
            });
        }).start();
    }

    @Override
    protected Intent requisitionIntent() {
        int position = stockistsSpinner.getSelectedItemPosition();
        if (position < 0 || position >= stockists.size()) {
            Utility.showToasty(this, "Select a stockist");
            return null;
        }
        ClientEntity stockist = stockists.get(position);
        Intent intent = super.requisitionIntent();
        intent.putExtra("clientId", stockist.id);
        intent.putExtra("storeName", stockist.name);
        return intent;
    }
}
