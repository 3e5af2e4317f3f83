package com.ralrazo.apps.androidapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.OrderReferenceAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.OrderReference;
import com.ralrazo.apps.androidapp.databinding.ActivityOrderReferenceSearchActivityBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Lets the rep pick one of their order reference serials (searchable by serial). Only an unused
 * serial can be picked; it is returned to the caller under "serialNumber".
 */
public class OrderReferenceSearchActivity extends BaseActivity {

    private ActivityOrderReferenceSearchActivityBinding binding;
    private OrderReferenceAdapter adapter;
    private Disposable clicks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrderReferenceSearchActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new OrderReferenceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.orderRecyclerView.setLayoutManager(layoutManager);
        binding.orderRecyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        binding.orderRecyclerView.setEmptyView(binding.listEmptyView);
        binding.orderRecyclerView.setAdapter(adapter);

        clicks = adapter.getItemClicked().subscribe(orderReference -> {
            Intent result = new Intent();
            result.putExtra("serialNumber", orderReference.getSerialNumber());
            setResult(RESULT_OK, result);
            finish();
        });

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new ReferencesConnector(query.trim()).execute();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        new ReferencesConnector("").execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clicks != null) {
            clicks.dispose();
        }
    }

    /**
     * Fetches the rep's order references whose serial contains the search term (all when empty).
     */
    private class ReferencesConnector extends AsyncTask<Void, Void, List<OrderReference>> {
        private final String searchTerm;
        private String error;

        ReferencesConnector(String searchTerm) {
            this.searchTerm = searchTerm;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog("Getting order references...");
        }

        @Override
        protected List<OrderReference> doInBackground(Void... voids) {
            HttpClient httpClient = new HttpClient(OrderReferenceSearchActivity.this);
            if (!httpClient.isConnectedToInternet()) {
                error = "You might not be connected to the internet";
                return null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_order_references");
            params.put("salesRepEmail", Utility.getUserEmail(OrderReferenceSearchActivity.this));
            params.put("searchTerm", searchTerm);
            String response = httpClient.makeServiceCall(Settings.baseUrl + "/order", HttpClient.GET, params);
            try {
                return new Gson().fromJson(response, new TypeToken<List<OrderReference>>() {
                }.getType());
            } catch (Exception e) {
                error = "An error occured. Please try again";
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<OrderReference> orderReferences) {
            hideLoadingDialog();
            if (error != null) {
                Utility.showToasty(OrderReferenceSearchActivity.this, error);
                return;
            }
            List<OrderReference> found = orderReferences != null ? orderReferences : new ArrayList<>();
            adapter.setData(found);
            binding.serialFoundView.setVisibility(!searchTerm.isEmpty() && !found.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
