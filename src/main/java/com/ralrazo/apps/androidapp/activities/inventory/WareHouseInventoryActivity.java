package com.ralrazo.apps.androidapp.activities.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryProduct;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryStore;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a stock requisition from a warehouse: the rep picks one of their stores and the products
 * to request. The chosen products go into the app's requisition list and StockRequisitionActivity
 * opens for the store.
 */
public class WareHouseInventoryActivity extends BaseActivity {
    protected Spinner storesSpinner;
    protected ListView productsList;
    protected TextView status;
    protected List<InventoryStore> stores = new ArrayList<>();
    protected InventoryStore selectedStore;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_inventory);
        setTitle(getScreenTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        storesSpinner = findViewById(R.id.stores);
        productsList = findViewById(R.id.storeProducts);
        status = findViewById(R.id.storeStatus);
        productsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button request = findViewById(R.id.requestStock);
        request.setOnClickListener(v -> requestStock());

        storesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStore = stores.get(position);
                showProducts(selectedStore);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedStore = null;
            }
        });
        loadStores();
    }

    protected String getScreenTitle() {
        return "Warehouse Stock Requisition";
    }

    private void loadStores() {
        showLoadingDialog("Getting stores...");
        disposables.add(new InventoryApiClient(this).getSrStores()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    hideLoadingDialog();
                    stores = list != null ? list : new ArrayList<>();
                    if (stores.isEmpty()) {
                        status.setText("No stores found");
                        status.setVisibility(View.VISIBLE);
                    } else {
                        status.setVisibility(View.GONE);
                    }
                    ArrayAdapter<InventoryStore> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stores);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    storesSpinner.setAdapter(adapter);
                }, error -> {
                    hideLoadingDialog();
                    status.setText("An error occurred getting stores. Try again.");
                    status.setVisibility(View.VISIBLE);
                }));
    }

    private void showProducts(InventoryStore store) {
        List<String> rows = new ArrayList<>();
        if (store.productsViews != null) {
            for (InventoryProduct product : store.productsViews) {
                rows.add(product.productName + " (available: " + product.availableQuantity + ")");
            }
        }
        productsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    /**
     * The checked products, each with a quantity of at least 1, replace the app's requisition list.
     */
    protected boolean collectProducts() {
        if (selectedStore == null || selectedStore.productsViews == null) {
            Utility.showToasty(this, "Select a store");
            return false;
        }
        List<InventoryProduct> chosen = new ArrayList<>();
        for (int i = 0; i < selectedStore.productsViews.size(); i++) {
            if (productsList.isItemChecked(i)) {
                InventoryProduct product = selectedStore.productsViews.get(i);
                if (product.requisitionQty < 1) product.requisitionQty = 1;
                chosen.add(product);
            }
        }
        if (chosen.isEmpty()) {
            Utility.showToasty(this, "Select the products to request");
            return false;
        }
        appContext.getRequisitionProducts().clear();
        appContext.getRequisitionProducts().addAll(chosen);
        return true;
    }

    protected Intent requisitionIntent() {
        Intent intent = new Intent(this, StockRequisitionActivity.class);
        intent.putExtra("storeId", selectedStore.storeId);
        intent.putExtra("repStoreId", selectedStore.salesrepStoreId);
        intent.putExtra("storeName", selectedStore.storeName);
        return intent;
    }

    private void requestStock() {
        if (!collectProducts()) return;
        Intent intent = requisitionIntent();
        if (intent != null) startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
