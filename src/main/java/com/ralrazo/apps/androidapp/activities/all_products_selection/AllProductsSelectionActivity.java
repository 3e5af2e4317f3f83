/*
 * Shows products for a client in category tabs with a search box, and hands the tapped product to
 * the next screen, chosen by the static productSelectionTask. An AsyncTask loads the product list
 * in the background. When it finishes, it builds a sorted category set plus "All", filters by the
 * active category and creates the tabs. Tab changes, search text and the first load all write a
 * list into the view model's LiveData. populateProducts keeps a single observer registered, which
 * rebuilds the adapter from each new list. Callers set the static selectedClient and
 * productSelectionTask before starting this activity.
 */
package com.ralrazo.apps.androidapp.activities.all_products_selection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SkuExpiryActivity;
import com.ralrazo.apps.androidapp.activities.prices_tracker.ProductPricesReportSubmissionActivity;
import com.ralrazo.apps.androidapp.adapters.AllProductSelectionAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityAllProductsSelectionBinding;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AllProductsSelectionActivity extends BaseActivity implements AllProductSelectionAdapter.ClickProductInterface {

    TabLayout categoriesTabs;
    ListView productsSelectionListView;
    ProgressDialog pDialog;

    /**
     * Set by the caller before launching this screen. It is read only when a product is tapped, to
     * pass on to the next screen.
     */
    public static ClientEntity selectedClient;
    ProductEntity selectedProduct;

    /**
     * Stays null until the background load assigns it. The tab and search handlers read it.
     */
    List<ProductEntity> products = null;
    /**
     * "All" means no category filter. It must match the string added to categories and tested in
     * filterByCategory.
     */
    String activeCategory = "All";
    /**
     * The TreeSet keeps categories unique and in natural String order, so tabs come out sorted.
     * For example, {"Snacks", "All", "Beverages"} gives tabs All, Beverages, Snacks.
     */
    Set<String> categories = new TreeSet<String>();
    EditText productsSerchEdt;
    List<ProductEntity> matchingProducts = new ArrayList<>();

    ActivityAllProductsSelectionBinding mBinding;
    private AllProductSelectionViewModel mViewModel;
    private RecyclerView mRecyclerView;
    private AllProductSelectionAdapter mAdapter;
    private RelativeLayout mLayout;

    public enum Task {
        SubmitSkuExpiryReport, SubmitSkuPricesReport, SubmitProductPricesReport
    }

    /**
     * Must be set before a product is tapped, because switching on a null enum throws
     * NullPointerException.
     */
    public static Task productSelectionTask;

    @Override
    public void onClickProductItem(View v, int position) {
        // The position indexes the list held by the current adapter, which is rebuilt each time
        // the filtered list changes.
        selectedProduct = mAdapter.getClickedProduct(position);

        // SubmitSkuPricesReport reaches default and does nothing.
        switch (productSelectionTask) {
            case SubmitSkuExpiryReport:
                // The target activity's static fields are assigned before startActivity so they
                // hold this product and client when it opens. The extras carry the client's id as
                // a string and its name.
                SkuExpiryActivity.selectedProduct = selectedProduct;
                Intent intent = new Intent(this, SkuExpiryActivity.class);
                SkuExpiryActivity.selectedClient = selectedClient;
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(selectedClient.id));
                intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", selectedClient.name);
                startActivity(intent);
                break;
            case SubmitProductPricesReport:
                ProductPricesReportSubmissionActivity.selectedProduct = selectedProduct;
                ProductPricesReportSubmissionActivity.selectedClient = selectedClient;
                startActivity(new Intent(this, ProductPricesReportSubmissionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_products_selection);
        // The view model is scoped to this activity and survives configuration changes, so its
        // LiveData can outlive a recreated view.
        mViewModel = ViewModelProviders.of(this).get(AllProductSelectionViewModel.class);

        mRecyclerView = findViewById(R.id.rvProductSelection);
        mLayout = findViewById(R.id.rLayout);
        mLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // load tabs with categories
        categoriesTabs = findViewById(R.id.categoriesTabLayout);
        // Adding the first tab selects it, so this also fires during populateCategories, not only
        // on user taps.
        categoriesTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                activeCategory = tab.getText().toString();
                // Failures are printed and otherwise ignored, for example products being null
                // while loading is still running. The list then stays as it was.
                try {
                    populateProducts();
                    filterByCategory(activeCategory, products);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // load products
        productsSerchEdt = findViewById(R.id.searchbox);

        pDialog = new ProgressDialog(this);
        // Shown until onPostExecute hides it. onDestroy also dismisses it if it is still showing.
        Utility.showProgressDialog("Getting products...", pDialog);

        new ProductsSelectionConnector().execute();

        // attach an onTextChangedListener to search box
        productsSerchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Cleared on every edit so that matches from the previous query don't build up.
                matchingProducts.clear();

                // A blank or whitespace-only query restores the active category's view.
                if (s.toString().trim().isEmpty()) {
                    populateProducts();
                    filterByCategory(activeCategory, products);
                    return;
                }

                // The search covers all products, not only the active tab, using a
                // case-insensitive substring match. For example, "cola" matches "Coca-Cola".
                for (ProductEntity p : products) {
                    if (p.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        matchingProducts.add(p);
                    }
                }

                // When nothing matches, the category view is shown rather than an empty list. For
                // example, "xyz" with no hits shows the active tab's products.
                if (!matchingProducts.isEmpty()) {
                    populateProducts();
                    mViewModel.setFilteredProductsList(new ArrayList<>(matchingProducts));
                } else {
                    populateProducts();
                    filterByCategory(activeCategory, products);
                }
            }

        });
    }

    /**
     * The tabs are added in the set's sorted order, and each index equals that tab's position.
     */
    private void populateCategories(Set<String> categories) {
        int index = 0;
        for (String category : categories) {
            TabLayout.Tab tab = categoriesTabs.newTab();
            tab.setText(category);
            categoriesTabs.addTab(tab, index);
            index++;
        }
    }

    private void populateProducts() {
        // Removing the earlier observer first keeps only one observer registered. Otherwise each
        // call would add another, and the adapter would be rebuilt once per observer on every
        // change.
        mViewModel.getFilteredProductsListObserver().removeObservers(this);
        mViewModel.getFilteredProductsListObserver().observe(this, new Observer<List<ProductEntity>>() {
            @Override
            public void onChanged(List<ProductEntity> productEntities) {
                try {
                    // A new adapter is built for every emitted list, so the clicked position
                    // always indexes the latest list.
                    mAdapter = new AllProductSelectionAdapter(getApplicationContext(), productEntities, AllProductsSelectionActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * "All" passes the full list through unchanged. Any other category keeps only products whose
     * category equals it exactly, with case sensitivity.
     */
    private List<ProductEntity> filterByCategory(String activeCategory, List<ProductEntity> products) {
        List<ProductEntity> filtered = new ArrayList<>();

        if (activeCategory.equals("All")) {
            mViewModel.setFilteredProductsList(products);
            return products;
        } else {
            for (ProductEntity p : products) {
                if (p.category.equals(activeCategory)) {
                    filtered.add(p);
                }
            }
        }

        mViewModel.setFilteredProductsList(filtered);
        return filtered;
    }

    private class ProductsSelectionConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the UI thread. On IllegalStateException the internet-down screen is
                // launched and products stays null.
                products = new Product(AllProductsSelectionActivity.this).getCategorizedProducts();
            } catch (IllegalStateException e) {
                Utility.launchInterneDownActivity(AllProductsSelectionActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);

            // Nothing to show, so the screen closes after the toast.
            if (products == null || products.isEmpty()) {
                Utility.showToasty(AllProductsSelectionActivity.this, "No products found");
                finish();
                return;
            }

            // The set is rebuilt from the loaded products, plus the "All" entry.
            categories.clear();
            for (ProductEntity p : products) {
                categories.add(p.category);
            }
            categories.add("All");

            try {
                // The LiveData value is set before the observer exists. LiveData delivers its
                // latest value to a newly registered active observer, so the first adapter still
                // receives the filtered list.
                filterByCategory(activeCategory, products);
                populateCategories(categories);
                populateProducts();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
