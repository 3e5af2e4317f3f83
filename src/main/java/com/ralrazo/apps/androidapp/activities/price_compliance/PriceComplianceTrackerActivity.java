/*
 * Lets the user enter a selling price for each product a client stocks and posts the prices as one
 * price compliance submission. onCreate reads the client from the intent and either redraws the
 * view model's saved categories or fetches the client's products over HTTP. showLists groups the
 * products by category, and showProductCategoriesTabs inserts a summary entry at position 0. A
 * single RecyclerView switches between the category adapter and a product adapter whose row clicks
 * open the price dialog, and prices are written onto submission objects held in the view model.
 * Submit flattens those objects in validate and posts them as JSON.
 */
package com.ralrazo.apps.androidapp.activities.price_compliance;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.PriceComplianceSubmissionAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Product;
import com.ralrazo.apps.androidapp.data.models.ProductCategory;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Screen for submitting price compliance for a client.
 * It lists the client's products grouped by category
 * and collects the selling price of each product.
 */
public class PriceComplianceTrackerActivity extends BaseActivity {
    /**
     * Intent extra key; the starting activity must put a Serializable ClientEntity under it,
     * because setClient reads its fields straight away.
     */
    public static final String CLIENT_EXTRA = "client_extra";
    /**
     * Holds the client, the grouped submissions, the submission being built and the active tab
     * position, so they survive recreation of the activity.
     */
    PriceComplianceTrackerActivityViewModel viewModel;

    private TextView mClientName;
    private TextView mClientCategory;
    /**
     * One list view shared by two adapters; showProductCategoriesList and showProductsList swap
     * which adapter it uses.
     */
    private RecyclerView mPriceComplianceList;
    private PriceComplianceSubmissionAdapter mProductPriceComplianceAdapter;
    private PriceComplianceSubmissionAdapter mProductCategoryPriceComplianceAdapter;
    /**
     * Drives the horizontal tab strip. After showLists, its items are the same list object as the
     * category list, including the summary entry at index 0.
     */
    private PriceComplianceSubmissionAdapter mProductCategoriesTabsAdapter;
    private LinearLayout mEmptyView;
    private TextView mEmptyMessage;
    private ProgressBar mProgressBar;
    private RecyclerView mProductCategoriesTabsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_compliance_tracker);
        RelativeLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Price Compliance Submission");

        viewModel = ViewModelProviders.of(this).get(PriceComplianceTrackerActivityViewModel.class);

        // Views and adapters must exist before setClient, which writes to them and may draw the
        // lists.
        init();
        viewModel.clientEntity = (ClientEntity) getIntent().getSerializableExtra(CLIENT_EXTRA);
        setClient(viewModel.clientEntity);
    }

    private void setClient(ClientEntity clientEntity) {
        long clientId = clientEntity.id;
        // Stored now because validate rejects a submission whose client id is null or 0.
        viewModel.priceComplianceSubmission.setClientId(clientId);
        mClientName.setText(clientEntity.name);
        mClientCategory.setText(clientEntity.category);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(clientEntity.name);
        }
        if (TextUtils.isEmpty(clientEntity.category)) {
            mClientCategory.setVisibility(View.GONE);
        }
        /*
         * If the view model was already initiated (e.g. after a rotation),
         * show the saved items instead of fetching them again.*/

        if (viewModel.isInitiated() && !viewModel.productCategoryPriceComplianceSubmissions.isEmpty()) {
            mProgressBar.setVisibility(View.INVISIBLE);
            if (viewModel.productCategoryPriceComplianceSubmissions.size() == 0) {
                runOnUiThread(()-> {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyMessage.setText("No MSLs or Products defined");
                    mProgressBar.setVisibility(View.INVISIBLE);
                });
            } else {
                runOnUiThread(() -> {
                    mEmptyView.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                });
                // The saved list already holds the summary entry from the first display, so
                // showProductCategoriesTabs leaves it as it is.
                showProductCategoriesTabs(viewModel.productCategoryPriceComplianceSubmissions);
                showProductCategoriesList(viewModel.productCategoryPriceComplianceSubmissions);
            }
        } else {
            // Marks the view model as started before the fetch, so a later recreation takes the
            // restore path once categories have arrived.
            viewModel.init();
            fetchProductMustStockList(clientId);
        }
    }

    /**
     * Initialize the views on the screen
     */
    private void init() {
        mPriceComplianceList = findViewById(R.id.price_compliance_list);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.price_compliance_refresh);
        mClientName = findViewById(R.id.client_name);
        mClientCategory = findViewById(R.id.client_category);
        final AppCompatButton submitBtn = findViewById(R.id.submit);

        // A trigger distance this large means a pull-down gesture practically never reaches a
        // refresh.
        refreshLayout.setDistanceToTriggerSync(999999);
        // Product rows: a row click calls showProductPriceDialog with that row's submission and
        // position.
        mProductPriceComplianceAdapter = new PriceComplianceSubmissionAdapter(false, false,
                this, new HashSet<>(), new ArrayList<>(),
                this::showProductPriceDialog
        );

        mPriceComplianceList.setLayoutManager(new LinearLayoutManager(this));
        mPriceComplianceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mPriceComplianceList.setAdapter(mProductPriceComplianceAdapter);
        // validate must run first, because it fills viewModel.productPriceComplianceSubmissions,
        // which submit copies into the request.
        submitBtn.setOnClickListener(v -> {
            if (validate()) {
                submit();
            }
        });

        mProgressBar = findViewById(R.id.progress);
        mEmptyView = findViewById(R.id.empty);
        mEmptyMessage = findViewById(R.id.empty_message);
        mEmptyView.setVisibility(View.VISIBLE);
        // Shown until a fetch starts, worded with the app's own name for a client.
        mEmptyMessage.setText(String.format("Select %s", Utility.getClientAlias(this)));


        // The product category tabs
        mProductCategoriesTabsList = findViewById(R.id.price_compliance_tabs);
        mProductCategoriesTabsList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mProductCategoriesTabsAdapter = new PriceComplianceSubmissionAdapter(false, this,
                new ArrayList<>(),
                (PriceComplianceSubmissionAdapter.ProductCategoryTabListener) (categorySubmission, position) -> {
                    // Position 0 is the synthetic summary tab, which shows the category list; any
                    // other tab shows that category's products.
                    if (position == 0) {
                        showProductCategoriesList(viewModel.productCategoryPriceComplianceSubmissions);
                        showActiveCategory(categorySubmission, 0);
                        return;
                    }
                    showProductsList(categorySubmission.getProductPriceComplianceSubmissions());
                    showActiveCategory(categorySubmission, position);
                });
        mProductCategoriesTabsList.setAdapter(mProductCategoriesTabsAdapter);

        /* The list of product categories; selecting one shows its products */
        mProductCategoryPriceComplianceAdapter = new PriceComplianceSubmissionAdapter(false,
                this,
                new ArrayList<>(),
                (PriceComplianceSubmissionAdapter.ProductCategoryPriceComplianceListener) (productCategoryPriceComplianceSubmission, position) -> {
                    // The category list holds the same entries as the tabs, so position 0 here is
                    // also the summary row and other positions match the tab positions.
                    if (position == 0) {
                        showActiveCategory(productCategoryPriceComplianceSubmission, 0);
                        showProductCategoriesList(viewModel.productCategoryPriceComplianceSubmissions);
                    } else {
                        showProductsList(productCategoryPriceComplianceSubmission.getProductPriceComplianceSubmissions());
                        showActiveCategory(productCategoryPriceComplianceSubmission, position);
                    }
                });

    }

    /**
     * Send the price compliance submission to the server
     */
    private void submit() {
        // Uses the flattened list that validate has just built, so the posted JSON carries every
        // product in every real category.
        viewModel.priceComplianceSubmission.setProductPriceComplianceSubmissions(viewModel.productPriceComplianceSubmissions);
        Gson gson = new Gson();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Not cancelable, so the user cannot act on the screen while the request is in flight.
        progressDialog.setCancelable(false);
        OkHttpClient client = new OkHttpClient();
        // The user's email is URL-encoded into the query; the submission itself goes as JSON in
        // the "data" form field.
        String url = Settings.baseUrl + "/price-compliance-submissions?action=create&email="
                + Uri.encode(Utility.getUserEmail(this));
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("data", gson.toJson(viewModel.priceComplianceSubmission));
        RequestBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        // OkHttp calls these callbacks off the main thread, so all dialog and toast work is posted
        // back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                runOnUiThread(()-> {
                    progressDialog.dismiss();
                    Toasty.error(PriceComplianceTrackerActivity.this,
                            "An Error occurred. Try again.", Toast.LENGTH_LONG)
                            .show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The status is read and the response closed on the callback thread; only the flag
                // is passed to the UI code.
                final boolean ok = response.isSuccessful();
                response.close();
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    if (!ok) {
                        Toasty.error(PriceComplianceTrackerActivity.this,
                                "An Error occurred. Try again.", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    Toasty.success(PriceComplianceTrackerActivity.this, "Submitted.",
                            Toast.LENGTH_SHORT).show();
                    // Only a successful response closes the screen; on failure the entered prices
                    // stay for another try.
                    finish();
                });
            }
        });
    }

    private boolean validate() {
        // 0 is treated as no client, the same as null.
        if (viewModel.priceComplianceSubmission.getClientId() == null || viewModel.priceComplianceSubmission.getClientId() == 0) {
            Toasty.info(this, String.format("Select %s", Utility.getClientAlias(this)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        List<ProductPriceComplianceSubmission> productSubmissions = new ArrayList<>();
        for (ProductCategoryPriceComplianceSubmission
                categoryPriceComplianceSubmission : viewModel.productCategoryPriceComplianceSubmissions) {
            // Skips the summary entry (id -1), which has no products; every real category,
            // including Un-categorized with id 0, is collected.
            if (categoryPriceComplianceSubmission.getProductCategory().getId() != -1) {
                productSubmissions.addAll(categoryPriceComplianceSubmission.getProductPriceComplianceSubmissions());
            }
        }
        viewModel.productPriceComplianceSubmissions = productSubmissions;
        // Unpriced products are sent as 0.0 rather than left out. With five products of which two
        // are priced, all five go out and three carry 0.0.
        for (ProductPriceComplianceSubmission complianceSubmission : viewModel.productPriceComplianceSubmissions) {
            if (complianceSubmission.getSellingPrice() == null) {
                complianceSubmission.setSellingPrice(0.0);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            navigateToSubmissionSummary();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void navigateToSubmissionSummary() {
        // Any tab other than the summary returns to the summary first; only from the summary does
        // back ask to leave.
        if (viewModel.activePosition != 0) {
            // Index 0 is the summary entry that showProductCategoriesTabs inserted.
            showActiveCategory(viewModel.productCategoryPriceComplianceSubmissions.get(0), 0);
            showProductCategoriesList(viewModel.productCategoryPriceComplianceSubmissions);
        } else {
            // "Yes" calls the superclass onBackPressed directly, skipping this class's override so
            // the dialog does not open again.
            new AlertDialog.Builder(this)
                    .setMessage("You will loose all your submissions")
                    .setTitle("Exit?")
                    .setPositiveButton("Yes", (dialogInterface, i) -> PriceComplianceTrackerActivity.super.onBackPressed())
                    .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }

    private void showActiveCategory(final ProductCategoryPriceComplianceSubmission
                                            categoryPriceComplianceSubmission, final int position) {
        // Stored in the view model; navigateToSubmissionSummary reads activePosition to decide
        // whether back returns to the summary.
        viewModel.activeCategorySubmission = categoryPriceComplianceSubmission;
        viewModel.activePosition = position;

        mProductCategoriesTabsAdapter.updateSelected(position);
        mProductCategoriesTabsList.scrollToPosition(position);

        // Hides the soft keyboard on a tab change, when a view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Show the categories of products that a Client has
     *
     * @param categories The list of product categories that the client has.
     */
    private void showProductCategoriesList(final List<ProductCategoryPriceComplianceSubmission> categories) {
        mPriceComplianceList.setAdapter(mProductCategoryPriceComplianceAdapter);
        mProductCategoryPriceComplianceAdapter.setItems(categories);
    }

    /**
     * Show the products that a client has.
     *
     * @param products The list of products that the client has.
     */
    private void showProductsList(final List<ProductPriceComplianceSubmission> products) {
        mPriceComplianceList.setAdapter(mProductPriceComplianceAdapter);
        mProductPriceComplianceAdapter.setItems(products);
    }

    private void showProductCategoriesTabs(final List<ProductCategoryPriceComplianceSubmission>
                                                   categoryPriceComplianceSubmissions) {
        // Builds the synthetic summary entry; id -1 marks it so validate skips it and this method
        // can detect it.
        ProductCategoryPriceComplianceSubmission summarySubmission =
                new ProductCategoryPriceComplianceSubmission();
        ProductCategory productCategory =
                new ProductCategory();
        productCategory.setName("Submission Summary");
        productCategory.setId(-1L);
        summarySubmission.setProductCategory(productCategory);
        // The saved list may already start with the summary tab
        if (categoryPriceComplianceSubmissions.isEmpty()
                || categoryPriceComplianceSubmissions.get(0).getProductCategory().getId() != -1L) {
            // Inserts into the caller's list, which is the view model's list, so the summary also
            // becomes index 0 of the category list. [Drinks, Snacks] becomes [Submission Summary,
            // Drinks, Snacks], and a second call finds id -1 at index 0 and adds nothing.
            categoryPriceComplianceSubmissions.add(0, summarySubmission);
        }
        mProductCategoriesTabsAdapter.setItems(categoryPriceComplianceSubmissions);
    }

    private void fetchProductMustStockList(long clientId) {
        // Clears earlier data and empties all three adapters, so nothing from a previous load
        // shows while this one runs.
        viewModel.productPriceComplianceSubmissions.clear();
        viewModel.productCategoryPriceComplianceSubmissions.clear();
        mProductPriceComplianceAdapter.setItems(new ArrayList<>());
        mProductCategoryPriceComplianceAdapter.setItems(new ArrayList<>());
        mProductCategoriesTabsAdapter.setItems(new ArrayList<>());
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        // GET of the client's product list, keyed by client id and the encoded user email.
        String url = Settings.baseUrl + "/client?clientId=" + clientId
                + "&action=get_client_msls&email=" + Uri.encode(Utility.getUserEmail(this));
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyMessage.setText("No MSLs or Products defined");
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read even on an error status; only a successful body is parsed.
                String body = response.body().string();
                List<Product> items = null;
                if (response.isSuccessful()) {
                    try {
                        items = Utility.getGsonConverter().fromJson(body,
                                new TypeToken<List<Product>>() {
                                }.getType());
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                // A failed status, unparsable JSON or a null parse all become an empty list, which
                // showLists shows as the empty message.
                if (items == null) {
                    items = new ArrayList<>();
                }
                // Runs on OkHttp's callback thread; showLists posts its view updates itself.
                showLists(items);
            }
        });
    }

    /*
     * Group the products by category, then show the category tabs and the category list */
    public void showLists(List<Product> products) {
        // Called from the HTTP callback thread, so every view change below goes through
        // runOnUiThread; the product list stays empty until validate fills it.
        viewModel.productCategoryPriceComplianceSubmissions = new ArrayList<>();
        viewModel.productPriceComplianceSubmissions = new ArrayList<>();
        if (products.size() == 0) {
            runOnUiThread(()-> {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyMessage.setText("No MSLs or Products defined");
                mProgressBar.setVisibility(View.INVISIBLE);
            });
            return;
        } else {
            runOnUiThread(() -> {
                mEmptyView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            });
        }
        // Groups by category id: each id maps to one category entry whose product list grows as
        // matching products arrive.
        Map<Long, ProductCategoryPriceComplianceSubmission> arrangedProducts = new HashMap<>();
        for (Product product : products) {
            ProductPriceComplianceSubmission newSubmission = new ProductPriceComplianceSubmission();
            newSubmission.setProduct(product);
            newSubmission.setProductId(product.getId());
            // Starts unpriced. Null marks a product the user has not priced yet, and the price
            // dialog shows it as blank.
            newSubmission.setSellingPrice(null);
            newSubmission.setRecommendedRetailPrice(product.getRecommendedPrice());

            List<ProductPriceComplianceSubmission> submissions;
            ProductCategoryPriceComplianceSubmission categorySubmission;

            // Products without a category get a synthetic Un-categorized category with id 0 and
            // all share one group; the product object itself is changed.
            if (product.getProductCategory() == null) {
                ProductCategory productCategory = new ProductCategory();
                productCategory.setId(0L);
                productCategory.setDisplayOrder(-1);
                productCategory.setName("Un-categorized");

                product.setProductCategory(productCategory);
            }
            if (arrangedProducts.containsKey(product.getProductCategory().getId())) {
                categorySubmission = arrangedProducts.get(product.getProductCategory().getId());
                submissions = categorySubmission.getProductPriceComplianceSubmissions();
            } else {
                categorySubmission = new ProductCategoryPriceComplianceSubmission();
                submissions = new ArrayList<>();
            }
            submissions.add(newSubmission);
            categorySubmission.setProductPriceComplianceSubmissions(submissions);
            categorySubmission.setProductCategory(product.getProductCategory());
            arrangedProducts.put(product.getProductCategory().getId(), categorySubmission);
        }

        // Products A (category 5, order 2), B (none), C (category 3, order 1) and D (category 5)
        // give Un-categorized [B], then category 3 [C], then category 5 [A, D]. Categories with
        // equal display order keep the HashMap's iteration order, which has no defined sequence.
        List<ProductCategoryPriceComplianceSubmission> categorySubmissions = new ArrayList<>();
        for (Map.Entry<Long, ProductCategoryPriceComplianceSubmission> entry : arrangedProducts.entrySet()) {
            categorySubmissions.add(entry.getValue());
        }

        // Un-categorized products come first, the rest by display order
        Collections.sort(categorySubmissions, (o1, o2) -> {
            // Only one entry can have id 0, since the map is keyed by id.
            if (o1.getProductCategory().getId() == 0)
                return -1;
            else if (o2.getProductCategory().getId() == 0)
                return 1;
            return Integer.compare(o1.getProductCategory().getDisplayOrder(),
                    o2.getProductCategory().getDisplayOrder());
        });
        // The view model, the tabs and the category list all share this one list;
        // showProductCategoriesTabs then inserts the summary into it on the UI thread.
        viewModel.productCategoryPriceComplianceSubmissions = categorySubmissions;
        final List<ProductCategoryPriceComplianceSubmission> tabs = categorySubmissions;
        runOnUiThread(() -> {
            mProgressBar.setVisibility(View.INVISIBLE);
            showProductCategoriesTabs(tabs);
            showProductCategoriesList(tabs);
        });
    }

    /**
     * Show a dialog where you can enter the selling price for the product
     *
     * @param submission The product price compliance model with information on the product
     * @param position   This is the position of the selected product in the products' list.
     */
    public void showProductPriceDialog(final ProductPriceComplianceSubmission submission, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_price_compliance, null);
        final AppCompatEditText priceInput = view.findViewById(R.id.product_selling_price);
        // Prefills an existing price, or leaves the field blank when the product is unpriced.
        priceInput.setText(submission.getSellingPrice() == null ? "" : submission.getSellingPrice().toString());
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(submission.getProduct().getName())
                .setView(view)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
        // show() must come before getButton, which returns the buttons only once the dialog
        // exists. The handlers set after it replace the default close, so Save stores the price
        // before dismissing.
        dialog.show();
        // The keyboard's Done action saves the same way as the Save button.
        priceInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                String priceText = priceInput.getText().toString();
                updateSellingPriceInput(submission,
                        parsePrice(priceText), position);
                dialog.dismiss();
                return true;
            }
            return false;
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String priceText = priceInput.getText().toString();
            updateSellingPriceInput(submission,
                    parsePrice(priceText),
                    position);
            dialog.dismiss();
        });
    }

    /**
     * Blank input and any text that Double cannot parse both become 0.0. "12.5" gives 12.5, while
     * "" and "abc" give 0.0, so clearing the field records 0.0, not null.
     */
    private static Double parsePrice(String priceText) {
        try {
            return Double.parseDouble((priceText == null || priceText.isEmpty()) ? "0" : priceText);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Update the current submission with a new selling price
     * @param submission The product price compliance model with information on the product
     * @param sellingPrice The new selling price
     */
    private void updateSellingPriceInput(final ProductPriceComplianceSubmission submission,
                                         final Double sellingPrice, final int position) {
        // The submission is the object held in the view model's category list, so the new price is
        // what validate later collects; updateItem redraws the row at position.
        submission.setSellingPrice(sellingPrice);
        mProductPriceComplianceAdapter.updateItem(submission, position);
    }

    @Override
    public void onBackPressed() {
        // With categories loaded, back goes through the summary-then-confirm path; otherwise the
        // screen closes directly.
        if (viewModel.productCategoryPriceComplianceSubmissions.size() > 0) {
            navigateToSubmissionSummary();
        } else {
            super.onBackPressed();
        }
    }
}
