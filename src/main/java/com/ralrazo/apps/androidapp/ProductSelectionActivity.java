/*
 * Lets the user pick a product, either from the full list or by typing a name filter, and then
 * hands the choice to the screen for the task in the static productSelectionTask. Products load on
 * an AsyncTask that sorts them by category and builds the full-list adapter. The text watcher
 * swaps between that adapter and a filtered one, and the click handler reads from whichever list
 * is shown. The chosen product and client go to the next activity through its static fields. For
 * damages reports, a request first checks that the product has damage types, and its subscription
 * is held in a CompositeDisposable that is cleared when the activity is destroyed.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.damages_tracker.ProductDamagesSubmissionReport;
import com.ralrazo.apps.androidapp.activities.prices_tracker.ProductPricesReportSubmissionActivity;
import com.ralrazo.apps.androidapp.adapters.AllProductSelectionAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dto.ProductDamagesDto;
import com.ralrazo.apps.androidapp.data.networking.ProductDamagesApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSelectionActivity extends BaseActivity implements
        AllProductSelectionAdapter.ClickProductInterface {

    EditText productsSerchEdt;
    RecyclerView productsSelectionListView;
    /**
     * Static, so it outlives this instance; ProductsSelectionConnector fills it, and the filter
     * and the click handler read it.
     */
    static List<ProductEntity> products;
    /**
     * Holds the current filter hits; when it is non-empty, the list shows these and click
     * positions index into it, otherwise positions index into products.
     */
    List<ProductEntity> matchingProducts = new ArrayList<>();
    /**
     * The click handler's switch reads this, so it must be set before a product is clicked, since
     * switching on a null enum throws.
     */
    public static Task productSelectionTask;
    ProductEntity selectedProduct;
    /**
     * Client carried into the next activity; its id and name also go into the SKU expiry intent as
     * extras.
     */
    public static ClientEntity selectedClient;
    ProgressDialog pDialog;
    private AllProductSelectionAdapter mAdapter;
    /**
     * Collects the damages lookup subscription so that onDestroy can cancel a pending request.
     */
    private final CompositeDisposable damagesDisposables = new CompositeDisposable();


    @Override
    public void onClickProductItem(View view, int position) {
        // Choosing the list by emptiness matches what the text watcher shows: a filter with no
        // hits puts the full adapter back, so position then refers to products.
        if (!matchingProducts.isEmpty()) {
            selectedProduct = matchingProducts.get(position);
        } else {
            selectedProduct = products.get(position);
        }
        // SubmitSkuPricesReport has no branch here, so under that task a click only records the
        // product and opens nothing.
        switch (productSelectionTask) {
            case SubmitSkuExpiryReport:
                SkuExpiryActivity.selectedProduct = selectedProduct;
                SkuExpiryActivity.selectedClient = selectedClient;
                Intent intent = new Intent(ProductSelectionActivity.this, SkuExpiryActivity.class);
                // The SKU expiry screen gets the client both through its static fields and as
                // intent extras, with the id converted to a string.
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(ProductSelectionActivity.selectedClient.id));
                intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", ProductSelectionActivity.selectedClient.name);
                startActivity(intent);
                break;

            case SubmitProductPricesReport:
                ProductPricesReportSubmissionActivity.selectedProduct = selectedProduct;
                ProductPricesReportSubmissionActivity.selectedClient = selectedClient;
                startActivity(new Intent(ProductSelectionActivity.this, ProductPricesReportSubmissionActivity.class));
                break;

            case SubmitProductDamagesReport:
                ProductDamagesSubmissionReport.selectedProduct = selectedProduct;
                // These statics are set before the lookup, so they hold this product even when the
                // lookup then ends in an error alert.
                ProductDamagesSubmissionReport.selectedClient = selectedClient;
                //check if the product has damages attached else show prompt it has no
                // damages
                ProductDamagesApiClient productDamagesApiClient = new ProductDamagesApiClient(getBaseContext(), "damages");
                // Query parameters for the damages endpoint: the product id plus the action name
                // that selects lookup by product.
                Map<String, String> map = new HashMap<>();
                map.put("productid", selectedProduct.id);
                map.put("action", "get_by_productid");
                // The request runs on a new thread and its result is delivered on the main thread,
                // where dialogs and startActivity can be called.
                productDamagesApiClient.getDataFromRestApi(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                damagesDisposables.add(d);
                            }

                            @Override
                            public void onNext(String json) {
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds ProductDamagesDto objects and not maps.
                                Type type = new TypeToken<ArrayList<ProductDamagesDto>>() {
                                }.getType();
                                ArrayList<ProductDamagesDto> productDamages = new Gson().fromJson(json, type);
                                // Either way the user stays on this screen and sees the alert
                                // instead of an empty damages form.
                                if (productDamages == null || productDamages.isEmpty()) {
                                    Utility.showSweetAlertErrorDialog("No damage types attached to this product", ProductSelectionActivity.this);
                                } else {
                                    Intent intent = new Intent(ProductSelectionActivity.this, ProductDamagesSubmissionReport.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Utility.showSweetAlertErrorDialog("Failed to fetch damage types, try again!", ProductSelectionActivity.this);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;

        }
    }

    /**
     * Which follow-up screen a product click opens; the caller chooses it through
     * productSelectionTask.
     */
    public enum Task {
        SubmitSkuExpiryReport, SubmitSkuPricesReport, SubmitProductPricesReport, SubmitProductDamagesReport
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_selection);
        ConstraintLayout parent = findViewById(R.id.parent);
        parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        findViewById(R.id.priceTracker).setVisibility(View.GONE);
        productsSerchEdt = findViewById(R.id.searchbox);
        productsSelectionListView = findViewById(R.id.productsselectionlistview);
        pDialog = new ProgressDialog(this);
        // The dialog stays up until ProductsSelectionConnector.onPostExecute hides it.
        Utility.showProgressDialog("Getting products...", pDialog);
        new ProductsSelectionConnector()
                .execute();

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
                // Cleared on every edit so that hits from an earlier query never linger; this also
                // makes clicks fall back to products once the box is emptied.
                matchingProducts.clear();
                // A blank or whitespace-only query restores the full, category-sorted list built
                // after loading.
                if (s.toString().trim().isEmpty()) {
                    productsSelectionListView.setAdapter(mAdapter);
                    return;
                }
                // Substring match: typing "juice" keeps a product named "Mango Juice 500ml" but
                // drops "Milk 1L".
                for (ProductEntity p : products
                ) {
                    // Both the product name and the query are lowercased before comparing.
                    if (p.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        matchingProducts.add(p);
                    }
                }
                if (!matchingProducts.isEmpty()) {
                    // show the filtered list so positions match matchingProducts on click
                    productsSelectionListView.setAdapter(new AllProductSelectionAdapter(getApplicationContext(), matchingProducts, ProductSelectionActivity.this));
                    return;
                } else {
                    productsSelectionListView.setAdapter(mAdapter);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending damages lookup so its callbacks cannot show a dialog or start an
        // activity after this screen is gone.
        damagesDisposables.clear();
        super.onDestroy();
    }

    private void populateProducts(List<ProductEntity> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        Product product = new Product(this);
        List<Map<String, String>> productsDictionary = product.getProductsDictionary(products);
        SimpleAdapter adapter = new SimpleAdapter(this,
                productsDictionary,
                R.layout.products_selection_list_items,
                new String[]{"name", "productCode"},
                new int[]{R.id.productName, R.id.productCode});
    }

    /**
     * Loads products off the main thread, then on the main thread hides the progress dialog and
     * either builds the main adapter or closes the screen.
     */
    private class ProductsSelectionConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Product product = new Product(ProductSelectionActivity.this);
                // Writes the static products list that the filter and the click handler read
                // afterwards.
                products = product.getFocusBrands();
                if (products != null) {
                    Collections.sort(products, new ProductsComparator());
                }
            } catch (IllegalStateException ex) {
                // Being offline is signalled as IllegalStateException and leads to the
                // internet-down screen; products is not reassigned in that case.
                Utility.launchInterneDownActivity(ProductSelectionActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            // With no products there is nothing to pick, so the user gets a toast and the activity
            // finishes.
            if (products == null || products.isEmpty()) {
                Utility.showToasty(ProductSelectionActivity.this, "No products found");
                ProductSelectionActivity.this.finish();
            } else {
                try {
                    // mAdapter is kept because the text watcher reinstalls it whenever the filter
                    // is cleared or finds nothing.
                    mAdapter = new AllProductSelectionAdapter(getApplicationContext(), products, ProductSelectionActivity.this);
                    productsSelectionListView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ProductsComparator implements Comparator<ProductEntity> {
        @Override
        public int compare(ProductEntity pe1, ProductEntity pe2) {
            // Orders by category only; Collections.sort is stable, so products in the same
            // category keep the order in which they were returned.
            return pe1.category.compareTo(pe2.category);
        }
    }
}
