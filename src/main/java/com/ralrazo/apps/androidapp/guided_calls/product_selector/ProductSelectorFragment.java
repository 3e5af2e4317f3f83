/*
 * Shows the products a guided-call step can pick from, grouped into category tabs and filtered by
 * a search box, and opens the price, damages or short-expiry screen for the product tapped. On
 * view creation it reads its arguments into an activity-scoped ProductSelectorViewModel and starts
 * a worker that copies locally stored products into mProductFromStorageList. It then either
 * fetches the catalogue or reuses viewModel.allProducts. populateProducts observes the view
 * model's product LiveData and rebuilds the tabs and adapter on each delivery; the tab listener,
 * the search watcher and swipe refresh all lead back into it. The stored list blocks re-tracking
 * in price-tracker mode and decides whether the finish button shows.
 */
package com.ralrazo.apps.androidapp.guided_calls.product_selector;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.ProductSelectorFragmentAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.ProductModel;
import com.ralrazo.apps.androidapp.databinding.ActivityProductSelectionBinding;
import com.ralrazo.apps.androidapp.guided_calls.damages_tracker.DamagesTrackerFragment;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.guided_calls.price_tracker.PriceTrackerFragment;
import com.ralrazo.apps.androidapp.guided_calls.short_expiries.NewShortExpiryFragment;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.tabs.TabLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ProductSelectorFragment
        extends BaseFragment<ProductSelectorViewModel, ActivityProductSelectionBinding>
        implements ProductSelectorFragmentAdapter.ClickProductInterface {

    private static final String TAG = "base_fragment";

    /**
     * Posts the tapped product to trackedProduct and keeps it as selectedProduct, then replaces
     * R.id.parent in the child fragment manager with the screen chosen by viewModel.code; a code
     * outside the listed cases opens nothing.
     */
    @Override
    public void onClickProductItem(View view, int position) {
        viewModel.setTrackedProduct(mAdapter.getClickedProduct(position));
        if (!viewModel.matchingProducts.isEmpty()) {
            viewModel.selectedProduct = mAdapter.getClickedProduct(position);
        } else {
            viewModel.selectedProduct =
                    mAdapter.getClickedProduct(position);
        }
        switch (viewModel.code) {
            case "price-tracker":
                // With nothing stored locally there is nothing to compare, so the tracker opens
                // directly; otherwise the clicked id is compared with equals against every stored
                // entity, and a match shows a toast instead of opening the screen.
                if (mProductFromStorageList.isEmpty()) {
                    getChildFragmentManager().beginTransaction().
                            replace(R.id.parent,
                                    PriceTrackerFragment.newInstance(
                                            viewModel.index,
                                            viewModel.modelId,
                                            viewModel.selectedProduct
                                    )
                            ).
                            commit();
                } else {
                    boolean alreadyTracked = false;
                    for (ProductEntity entity : mProductFromStorageList) {
                        if (mAdapter.getClickedProduct(position).id.equals(entity.id)) {
                            alreadyTracked = true;
                            break;
                        }
                    }
                    if (alreadyTracked) {
                        Utility.showToasty(requireActivity(), "Altready Tracked");
                    } else {
                        getChildFragmentManager().beginTransaction().
                                replace(R.id.parent,
                                        PriceTrackerFragment.newInstance(
                                                viewModel.index, viewModel.modelId,
                                                mAdapter.getClickedProduct(position)
                                        )
                                ).
                                commit();
                    }
                }
                break;
            case "damages-tracker":
                getChildFragmentManager().beginTransaction().
                        replace(R.id.parent,
                                DamagesTrackerFragment.newInstance(viewModel.modelId,
                                        viewModel.selectedProduct,
                                        viewModel.index)).
                        commit();
                break;
            // Both short-expiry codes open the same NewShortExpiryFragment.
            case "short-expiries":
            case "short-expiries-new":
                getChildFragmentManager().beginTransaction().
                        replace(R.id.parent,
                                NewShortExpiryFragment.newInstance(viewModel.index,
                                        viewModel.modelId,
                                        viewModel.selectedProduct)).
                        commit();
                break;
        }

    }

    public enum Task {
        SubmitSkuExpiryReport, SubmitSkuPricesReport, SubmitProductPricesReport,
        SubmitProductDamagesReport
    }

    /**
     * onViewCreated reads the arguments back under these same keys; index and required are unboxed
     * into the Bundle, so passing null for either throws here.
     */
    public static ProductSelectorFragment getInstance(Integer index, String modelId, String code, Boolean required) {
        ProductSelectorFragment fragment = new ProductSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("modelId", modelId);
        bundle.putString("code", code);
        bundle.putBoolean("required", required);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayout() {
        return R.layout.activity_product_selection;
    }

    @Override
    public ProductSelectorViewModel getViewModel() {
        return new ViewModelProvider(this).get(ProductSelectorViewModel.class);
    }

    private ProductSelectorFragmentAdapter mAdapter;

    RecyclerView mRecyclerView;
    EditText productsSerchEdt;
    TabLayout categories;
    TabLayout.OnTabSelectedListener tabListener;
    ProgressDialog pDialog;

    private String mSearchText;
    private RalrazoRoomDatabase mRoomDatabase;
    private List<ProductModel> mProductModelList;
    /**
     * The same list object is handed to every adapter populateProducts builds, so the worker
     * refills it in place rather than replacing it.
     */
    private List<ProductEntity> mProductFromStorageList = new ArrayList<>();
    private Boolean mRequired;
    private int mProductCounter;
    private int mLocalProductCounter;

    /**
     * Swipe refresh works by clearing the search box: the TextWatcher sees empty text and calls
     * populateProducts(null), which re-reads the product LiveData instead of requesting the list
     * again.
     */
    public void refresh() {
        productsSerchEdt.setText(null);
    }

    private LinearLayoutManager mLayoutManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout layout = view.findViewById(R.id.parent);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The spinner stays on until populateProducts receives a non-empty list and turns it off.
        binding.swrefresh.setRefreshing(true);
        binding.swrefresh.setOnRefreshListener(this::refresh);
        // Replaces viewModel with the instance scoped to the host activity, so allProducts,
        // category and the selection outlive this fragment within that activity; the check before
        // fetching products depends on this.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProductSelectorViewModel.class);
        mRoomDatabase = RalrazoRoomDatabase.getInstance(requireActivity());
        //put all local products that already have been tracked in an
        // array for filtration when adding products to track when doing either prices,
        // damages, expiries in this case
        try {
            // Runs on AsyncTask's serial executor, so it finishes before
            // ProductsSelectionConnector below starts. mProductFromStorageList starts empty and is
            // filled only inside this worker.
            new FetchProductsFromDbworker().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getArguments() != null) {
            viewModel.index = getArguments().getInt("index");
            viewModel.modelId = getArguments().getString("modelId");
            viewModel.code = getArguments().getString("code");
            mRequired = getArguments().getBoolean("required");
        }

        // Client id and name are copied only when hosted by GuidedCallsActivity; under any other
        // host they keep whatever the shared view model already held.
        if (getActivity() instanceof GuidedCallsActivity) {
            viewModel.clientId = ((GuidedCallsActivity)(getActivity())).activityViewmodel.clientEntity.id;
            viewModel.clientName = ((GuidedCallsActivity)(getActivity())).activityViewmodel.clientEntity.name;
        }
        ((Button) findViewById(R.id.priceTracker)).setText("Finish " + (
                (viewModel.code.contains("short")) ? "Short Expires Finish" : (
                        (viewModel.code.contains("damages")) ? "Damages Tracker" : "Price Tracker"
                )));
        // The host must be GuidedCallsActivity, or the cast throws. Stored products are deleted
        // only once scheduling succeeds.
        findViewById(R.id.priceTracker).setOnClickListener(v -> {
            ((GuidedCallsActivity)requireActivity()).scheduleCall(success -> {
                // completeActivity is called right after the delete worker is started, without
                // waiting for the delete to finish.
                if (success) {
                    try {
                        new DeleteProductsFromStorageWorker().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((GuidedCallsActivity)requireActivity()).completeActivity(viewModel.modelId);
                } else {
                    Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        });

        productsSerchEdt = findViewById(R.id.searchbox);
        mRecyclerView = findViewById(R.id.productsselectionlistview);
        categories = findViewById(R.id.categories);
        categories.setVisibility(View.VISIBLE);
        // Selecting a tab stores its text as the category and rebuilds the list; populateProducts
        // detaches this listener while it rebuilds the tabs.
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText() != null) {
                    viewModel.category = tab.getText().toString();
                }
                populateProducts(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        pDialog = new ProgressDialog(getContext());
        // Products already held by the activity-scoped view model are shown without a network
        // request or progress dialog.
        if (viewModel.allProducts == null || viewModel.allProducts.isEmpty()) {
            Utility.showProgressDialog("Getting products...", pDialog);
            new ProductsSelectionConnector().execute();
        } else {
            populateProducts(null);
        }
        productsSerchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text first removes every non-matching entry from viewModel.allProducts
                // in place, then populateProducts applies the same case-insensitive name filter to
                // the list it receives.
                mSearchText = s.toString().trim();
                if (s != null) {
                    if (s.toString().trim().isEmpty()) {
                        populateProducts(null);
                    } else {
                        //search for the correct items
                        for (ListIterator<ProductEntity> it = viewModel.allProducts.listIterator(); it.hasNext(); ) {
                            if (!it.next().name.toLowerCase().contains(mSearchText.toLowerCase())) it.remove();
                        }
                        populateProducts(s.toString().trim());
                    }
                }
                if (s.toString().length() == 0) {
                    populateProducts(null);
                }
            }
        });
    }

    private void populateProducts(String searchParams) {
        // Without detaching, removeAllTabs and addTab with selection could fire onTabSelected and
        // re-enter this method; the listener is added back only in the non-empty branch below.
        categories.removeOnTabSelectedListener(tabListener);

        // A newly registered observer receives the LiveData's current value once the view
        // lifecycle is active, so calling this after the data has arrived still rebuilds the
        // screen.
        viewModel.getProducts().observe(getViewLifecycleOwner(), new Observer<List<ProductEntity>>() {
            private List<ProductEntity> mEntities;

            @Override
            public void onChanged(List<ProductEntity> productEntities) {
                //in case the products are not found, the user gets an error
                if (productEntities.isEmpty()) {
                    Utility.showToasty(getContext(), "No products found");
                } else {
                    // The list is copied before sorting so the LiveData's own list is left
                    // untouched.
                    viewModel.allProducts = new ArrayList<>(productEntities);
                    //sort it
                    Collections.sort(viewModel.allProducts, new ProductsComparator());

                    // Tabs follow HashMap key order, so "All" and the categories can appear in any
                    // order.
                    Map<String, List<ProductEntity>> productsByCategory = new HashMap<>();
                    // "All" holds every product that passes the search.
                    List<ProductEntity> allEntities = new ArrayList<>();
                    productsByCategory.put("All", allEntities);

                    for (ProductEntity p : viewModel.allProducts) {
                        if (searchParams == null || p.name.toLowerCase().contains(searchParams.toLowerCase())) {
                            allEntities.add(p);
                        }
                        // Every category gets a list even when none of its products match. For
                        // example, searching "cola" over Cola (Drinks) and Chips (Snacks) gives
                        // All [Cola], Drinks [Cola] and an empty Snacks tab.
                        if (productsByCategory.containsKey(p.category)) {
                            mEntities = productsByCategory.get(p.category);
                        } else {
                            mEntities = new ArrayList<>();
                        }
                        if (mEntities != null) {
                            if (searchParams == null || p.name.toLowerCase().contains(searchParams.toLowerCase())) {
                                mEntities.add(p);
                            }
                        }
                        //if the categories does not have the key add it and initialize it
                        productsByCategory.put(p.category, mEntities);
                    }
                    // An active search always switches the view to the "All" tab, whatever tab was
                    // chosen before.
                    if (viewModel.category == null || (searchParams != null)) {
                        viewModel.category = "All";
                    }
                    categories.removeAllTabs();
                    int tabIndex = 0;
                    for (String key : productsByCategory.keySet()) {
                        TabLayout.Tab tab = categories.newTab();
                        tab.setText(key);
                        // The tab whose text equals viewModel.category is added already selected;
                        // with the listener detached this triggers no reload.
                        categories.addTab(tab, tabIndex, (key.equals(viewModel.category)));
                        tabIndex++;
                    }
                    // The comparator looks only at category and Collections.sort is stable, so
                    // products within one category keep the order the repository gave.
                    Collections.sort(productsByCategory.get(viewModel.category), new ProductsComparator());
                    mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
                    mAdapter = new ProductSelectorFragmentAdapter(requireActivity(), productsByCategory.get(viewModel.category),
                            mProductFromStorageList,
                            ProductSelectorFragment.this,
                            viewModel.code);
                    mRecyclerView.setAdapter(mAdapter);
                    // Adding the divider only once keeps repeated rebuilds from stacking dividers.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(requireActivity().getApplicationContext(),
                                mLayoutManager.getOrientation()));
                    }
                    binding.swrefresh.setRefreshing(false);
                    categories.addOnTabSelectedListener(tabListener);
                    //try to show the price tracker only when all products have been tracked
                    try {
                        // Damages mode always shows the finish button, and so does any mode whose
                        // step is not required. A required price or expiry step shows it only when
                        // the counts match, e.g. 10 products with 10 stored shows it, while 9
                        // stored hides it. An unboxing failure of a null mRequired lands in the
                        // catch and leaves visibility as it was.
                        if (viewModel.code.contains("damages")) {
                            binding.priceTracker.setVisibility(View.VISIBLE);
                        } else if (!viewModel.code.contains("damages") && !mRequired) {
                            binding.priceTracker.setVisibility(View.VISIBLE);
                        } else if (viewModel.allProducts.size() == mProductFromStorageList.size()) {
                            binding.priceTracker.setVisibility(View.VISIBLE);
                        } else {
                            binding.priceTracker.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests the product list and populates the view once done
     */
    private class ProductsSelectionConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // getProductsList hands the fetch to BackgroundTasksHandler and returns mProducts;
                // the list reaches the screen through the observer that populateProducts registers
                // on that LiveData.
                viewModel.getProductsList();
            } catch (IllegalStateException ignored) {
                Utility.launchInterneDownActivity(requireContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Utility.hideProgressDialog(pDialog);
            // The view may be gone by the time this runs, and populateProducts needs
            // getViewLifecycleOwner, which throws without a view.
            if (getView() != null) {
                populateProducts(null);
            }
        }
    }

    /**
     * A comparator class used to sort products by category
     */
    private static class ProductsComparator implements Comparator<ProductEntity> {
        @Override
        public int compare(ProductEntity pe1, ProductEntity pe2) {
            // Orders only by category text, with no tie-breaking by name.
            return pe1.category.compareTo(pe2.category);
        }
    }

    /**
     * An Asynctask used to fetch the products from the local database
     */
    private class FetchProductsFromDbworker extends AsyncTask<Void, Void, Void> {

        /**
         * Built on the worker thread and handed to mProductFromStorageList only in onPostExecute,
         * so the shared list is touched only on the main thread.
         */
        private final List<ProductEntity> mStored = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // Each stored ProductModel becomes a ProductEntity carrying id, category, code, name,
            // original price and sales unit; the id is what the price-tracker check compares.
            mProductModelList = mRoomDatabase.mProductModelDao().getAllProducts();
            mStored.clear();
            for (ProductModel p : mProductModelList) {
                ProductEntity entity = new ProductEntity();
                entity.id = p.id;
                entity.category = p.category;
                entity.productCode = p.productCode;
                entity.name = p.name;
                entity.originalPrice = p.originalPrice;
                entity.salesUnit = p.salesUnit;
                mStored.add(entity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // clear and addAll keep the list object the current adapter already holds, and
            // notifyDataSetChanged makes it redraw against the new contents.
            mProductFromStorageList.clear();
            mProductFromStorageList.addAll(mStored);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An Asynctask used to delete the products from the local storage database
     */
    private class DeleteProductsFromStorageWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A failed delete is only printed; the caller has already moved on to
                // completeActivity.
                mRoomDatabase.mProductModelDao().deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
