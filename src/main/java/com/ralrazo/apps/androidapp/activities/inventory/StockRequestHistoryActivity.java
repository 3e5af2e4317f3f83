/*
 * Shows stock request history fetched through InventoryApiClient, optionally filtered by a date
 * picked in a dialog, and routes a tapped request to follow-up screens. Each load runs in a
 * StockHistoryWorker, which posts its result to the view model's stockRequestHistory LiveData; the
 * observer keeps that list in requestHistoryData and hands it to the adapter. A tap on an approved
 * request records it in selectedHistoryData and opens a bottom drawer of feature options, taken
 * from the application's active feature, built-in defaults or the loaded modules. handleOptions
 * then starts the screen for the chosen option using that stored record, while other requests go
 * straight to their product list.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.StockRequestHistoryAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.Reconciliation;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistory;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryData;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityStockRequestHistoryBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StockRequestHistoryActivity extends BaseActivity  implements StockRequestHistoryAdapter.OnClickStockHistoryInterface {

    ActivityStockRequestHistoryBinding binding;
    private StockRequestHistoryAdapter adapter;
    private InventoryViewModel viewModel;
    private ProgressDialog pDialog;
    private InventoryApiClient apiClient;
    /**
     * Holds the last non-empty list returned by the server; an empty response posts a new empty
     * list instead and leaves this field unchanged.
     */
    List<StockRequestHistoryData> dataList = new ArrayList<>();
    String date;
    /**
     * Latest list delivered to the LiveData observer; positions passed to onClickHistoryItem index
     * into it, so it must match what the adapter is showing.
     */
    private List<StockRequestHistoryData> requestHistoryData;
    /**
     * Set by onClickHistoryItem before the options drawer opens, and read by handleOptions once an
     * option is picked.
     */
    private StockRequestHistoryData selectedHistoryData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStockRequestHistoryBinding.inflate(getLayoutInflater());
        apiClient = new InventoryApiClient(this);
        pDialog = new ProgressDialog(this);
        // Shown before the first load and hidden in StockHistoryWorker.onPostExecute, whatever the
        // outcome of the request.
        Utility.showProgressDialog("Loading...", pDialog);
        setContentView(binding.getRoot());
        viewModel = ViewModelProviders.of(this).get(InventoryViewModel.class);
        adapter = new StockRequestHistoryAdapter(this);
        binding.rvHistory.setAdapter(adapter);
        // With no input type and no key listener the field takes no typing, so its text changes
        // only through the date picker set up below.
        binding.date.setInputType(InputType.TYPE_NULL);
        binding.date.setOnKeyListener(null);
        // First load with a null date; the result reaches the adapter through the LiveData
        // observer registered below, because the worker posts there rather than touching the
        // adapter.
        new StockHistoryWorker(null).execute();

        viewModel.stockRequestHistory.observe(this, requestHistoryData -> {
            this.requestHistoryData = requestHistoryData;
            adapter.setStockHistoryData(requestHistoryData);
        });

        binding.date.setOnClickListener(view -> {
            showDatePickerDialog();
        });


        // Pull-to-refresh reloads with a null date even while a date is shown in the field.
        binding.swipetorefresh.setOnRefreshListener(this::referesh);

        binding.date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence theTextBefore, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every change to the field starts its own worker with the trimmed text as the
                // date; a cleared field sends an empty string, not null.
                String textToSearch = s.toString().trim();
                new StockHistoryWorker(textToSearch).execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Turns the spinner on itself so a direct call also shows it; onPostExecute turns it off
     * again.
     */
    private void referesh() {
        binding.swipetorefresh.setRefreshing(true);
        new StockHistoryWorker(null).execute();
    }

    private void showDatePickerDialog() {
        // Opens at the year, month and day Utility reports, and the date-set listener comes from
        // Utility.showDatePicker, which is given the date field.
        DatePickerDialog datePickerDialog =new DatePickerDialog(this, Utility.showDatePicker(binding.date),
                Utility.getDateComponent(Utility.DateComponent.YEAR), Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY));

        // Set the maximum date to today
        Calendar currentDate = Calendar.getInstance();
        long currentTimeMillis = currentDate.getTimeInMillis();
        datePickerDialog.getDatePicker().setMaxDate(currentTimeMillis);
        datePickerDialog.show();
    }

    /**
     * Fetches history for one date, or null, off the main thread and applies the outcome on the
     * main thread; the date is fixed when the worker is created.
     */
    class StockHistoryWorker extends AsyncTask<Void, Void, StockRequestHistory> {

        String date;
        Context context;

        public StockHistoryWorker(String date) {
            this.context = StockRequestHistoryActivity.this;
            this.date = date;
        }

        @Override
        protected StockRequestHistory doInBackground(Void... voids) {
            return apiClient.getSalesRepStockRequestHistory(date);
        }

        @Override
        protected void onPostExecute(StockRequestHistory requestHistory) {
            super.onPostExecute(requestHistory);
            // A null response shows no message and leaves the list as it was; the progress dialog
            // and refresh spinner are still cleared below.
            if (requestHistory != null) {
                if (requestHistory.successful) {
                    if (!requestHistory.data.isEmpty()) {
                        dataList = requestHistory.data;
                        viewModel.stockRequestHistory.postValue(dataList);
                    } else {
                        // Posting an empty list clears rows from an earlier load, so a date with
                        // no requests shows an empty list rather than stale entries.
                        viewModel.stockRequestHistory.postValue(new ArrayList<>());
                        Utility.showToasty(context, "No history was found");
                    }
                } else {
                    Utility.showToasty(StockRequestHistoryActivity.this, "An error occurred, try again!");
                }
            }

            Utility.hideProgressDialog(pDialog);
            binding.swipetorefresh.setRefreshing(false);
        }
    }


    @Override
    public void onClickHistoryItem(int position) {
        // Only an APPROVED request gets the options drawer; any other status opens its requested
        // products directly. The record is kept for handleOptions either way.
        selectedHistoryData = requestHistoryData.get(position);
        if(selectedHistoryData.status.equals("APPROVED")){
            getOptions();
        }else{
            Intent intent = new Intent(this, RequestedStockProductsActivity.class);
            intent.putExtra("stockItems",(Serializable) selectedHistoryData.stockItems);
            startActivity(intent);
        }

    }
    /**
     * Picks where options come from: the application's active feature when its code is the history
     * feature, using its active options or, when it has none, the two built-in defaults; in every
     * other case refreshOptions searches the modules.
     */
    private void getOptions() {
        Feature feature = ((RalrazoApplication) (getApplication())).activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();
        if (feature != null) {
            if (feature.getCode().equals(FeatureConstants.StockRequestHistory)) {
                if (feature.getFeatureOptions() != null && !feature.getFeatureOptions().isEmpty()) {
                    activeFeatureOptions = loadSelectedOptions(feature, activeFeatureOptions);
                    showOptions(feature, activeFeatureOptions);
                } else {
                    activeFeatureOptions = loadDefaultOptions(activeFeatureOptions);
                    showOptions(feature, activeFeatureOptions);
                }
            } else {
                refreshOptions(activeFeatureOptions);
            }
        } else {
            refreshOptions(activeFeatureOptions);
        }
    }
    /**
     * Every module feature with the history code collects its own active options in a new list and
     * opens its own drawer.
     */
    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        // Uses appContext.modules when they are already loaded, otherwise fetches them on a
        // background thread. runOnUiThread lets both branches share the drawer code: it runs the
        // action at once on the UI thread and posts it from the worker thread.
        showLoadingDialog("Getting options...");
        if (appContext.modules != null && !appContext.modules.isEmpty()) {
            for (Module module : appContext.modules) {
                if (module.getModuleFeatures() == null) continue;
                List<Feature> moduleFeatures = module.getModuleFeatures();
                for (Feature feature : moduleFeatures) {
                    if (feature.getCode().equals(FeatureConstants.StockRequestHistory)) {
                        runOnUiThread(() -> {
                            List<FeatureOption> options = loadSelectedOptions(feature, new ArrayList<>());
                            showOptions(feature, options);
                            hideLoadingDialog();
                        });
                    }
                }
            }
            hideLoadingDialog();
        } else {
            new Thread(() -> {
                ModuleApiClient moduleApiClient = new ModuleApiClient(ctx());
                // Modules are looked up by the signed-in user's email.
                List<Module> modules = moduleApiClient.getUnitModules(Utility.getUserEmail(ctx()));
                for (Module module : modules) {
                    if (module.getModuleFeatures() != null && !module.getModuleFeatures().isEmpty()) {
                        List<Feature> moduleFeatures = module.getModuleFeatures();
                        for (Feature feature : moduleFeatures) {
                            if (feature.getCode().equals(FeatureConstants.StockRequestHistory)) {
                                runOnUiThread(() -> {
                                    List<FeatureOption> options = loadSelectedOptions(feature, new ArrayList<>());
                                    showOptions(feature, options);
                                    hideLoadingDialog();
                                });
                            }
                        }
                    }
                }
                hideLoadingDialog();
            }).start();
        }
    }

    /**
     * Appends every active option of the feature to the list it is given and returns that same
     * list, so callers pass a fresh list when they want only this feature's options.
     */
    private List<FeatureOption> loadSelectedOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        for (FeatureOption featureOption : feature.getFeatureOptions()) {
            if (featureOption.isActive()) {
                activeFeatureOptions.add(featureOption);
            }
        }
        return activeFeatureOptions;
    }

    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        // Fallback pair, Reconciliation and Products, offered when the active feature carries no
        // options; the given list is filled and returned.
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.StockReconciliation, "Reconciliation",
                null, true, true, 0));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.StockReconciliationProducts, "Products",
                null, true, true, 1));
        return activeFeatureOptions;
    }

    private void showOptions(Feature feature, List<FeatureOption> options) {
        // Sorted in place before the drawer items are built, so a drawer item's position indexes
        // the same entry of options when the callback runs.
        Collections.sort(options);
        // Example: alias "Stock" gives the title "Stock Options"; a null or empty alias falls back
        // to the feature name alone, without the suffix.
        String title = feature.getAlias() != null && !feature.getAlias().isEmpty() ? feature.getAlias() + " Options" : feature.getName();
        BottomOptionsDrawerFragment bottomSheet = BottomOptionsDrawerFragment.newInstance(title,
                OptionsDrawerItem.getFromFeatureOptions(options), item -> handleOptions(options.get(item.getPosition())));
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void handleOptions(FeatureOption itemSelected) {
        // Dispatches on the option code; every branch reads selectedHistoryData, so this only
        // works after onClickHistoryItem has set it.
        if (FeatureOptionsConstants.StockReconciliation.equals(itemSelected.getCode())){
            Intent intent = new Intent(this, ReconciliationSubmissionActivity.class);
            intent.putExtra("stockItems",(Serializable) selectedHistoryData.stockItems);
            // The request id is sent under the provisionalstockId key for the reconciliation
            // screen.
            intent.putExtra("provisionalstockId",selectedHistoryData.stockRequestId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.StockReconciliationProducts.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, RequestedStockProductsActivity.class);
            intent.putExtra("stockItems",(Serializable) selectedHistoryData.stockItems);
            startActivity(intent);
        } else if (FeatureOptionsConstants.StockReturns.equals(itemSelected.getCode())) {
            // Returns start from a new Reconciliation holding this request's id and the user's
            // email, passed along with the items and an empty file list.
            Reconciliation reconciliation = new Reconciliation();
            reconciliation.setProvisionalStockId(selectedHistoryData.stockRequestId);
            reconciliation.setSalesrepEmail(Utility.getUserEmail(this));
            Intent intent = new Intent(this, StockReconciliationActivity.class);
            intent.putExtra("stockItems", (Serializable) selectedHistoryData.stockItems);
            intent.putExtra("reconciliation", reconciliation);
            intent.putExtra("files", new ArrayList<String>());
            startActivity(intent);
        }else {
            // Any code without a branch here only shows an error toast.
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }
}
