/*
 * Lists the focus-brand product categories for the selected client. The user can filter them, open
 * one to record availability, and upload the report once every category has submissions.
 * CategoriesExecutor fetches the products and groups them by category into the view model, and
 * applyCategoriesAdapter draws one row per category plus a submit button. Per-category submissions
 * live in a map on the application object, which this screen reads, highlights and clears, and
 * which is reset when a different client is opened. Submitting checks that the map covers every
 * category, runs ProximitySuitabilityWorker, then FocusBrandsConnector.
 */
package com.ralrazo.apps.androidapp.activities.product_category;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FocusBrandSubmissionEntity;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.availability.AvailabilityReportActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductCategoriesViewActivity extends BaseActivity {

    TextInputEditText categoriesSearch;
    LinearLayout categoriesList;
    /**
     * progressDialog belongs to the category fetch and pDialog to the upload; each worker hides
     * its own.
     */
    ProgressDialog progressDialog, pDialog;
    Button focusBrandsSubmitButton;
    /**
     * Holds the per-category submissions map that this screen checks, highlights and uploads.
     */
    RalrazoApplication appContext;

    ProductCategoriesViewActivityViewModel viewModel;


    /**
     * Intent extra key under which categoryClickListener passes the chosen category's name to
     * AvailabilityReportActivity.
     */
    public static final String FocusBrandsSubmissionCategory = "ProductCategoriesViewActivity.SubmisssionCategory";

    /**
     * Must be set before this activity starts. onCreate and both workers read it without a null
     * check.
     */
    public static ClientEntity selectedClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_categories_view);
        RelativeLayout rl = findViewById(R.id.parent);
        rl.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewModel = ViewModelProviders.of(this).get(ProductCategoriesViewActivityViewModel.class);

        categoriesSearch = findViewById(R.id.products_categories_search);
        categoriesList = findViewById(R.id.productcategorieslist);

        categoriesSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or whitespace-only query restores the full list. Otherwise the trimmed
                // query filters by case-insensitive substring, so "bev" and " BEV " give the same
                // rows.
                if (s.toString().trim().isEmpty()) {
                    viewModel.searched = false;
                    applyCategoriesAdapter(viewModel.uniqueCategories);
                } else {
                    String filter = s.toString().trim();
                    viewModel.searchResults = searchCategories(filter);
                    applyCategoriesAdapter(viewModel.searchResults);
                    viewModel.searched = true;
                }
            }
        });

        appContext = (RalrazoApplication) getApplicationContext();


        // init is called before the fetch starts. A recreated activity that takes the else branch
        // while uniqueCategories is still null draws nothing, because the adapter returns early.
        if (!viewModel.isInitiated()) {
            viewModel.init();
            progressDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting Categories...", progressDialog);
            viewModel.currentTask = ProductCategoriesViewActivityViewModel.Task.GETFOCUSBRANDS;
            new CategoriesExecutor().execute();

            // The shared submissions map holds entries for one client only. Opening a different
            // client discards the earlier entries before any category is opened.
            if (appContext.getCurrentClientFocusBrandsSubmissions() != selectedClient.id) {
                appContext.clearFocusBrandSubmissionsMap();
                appContext.setCurrentClientFocusBrandsSubmissions(selectedClient.id);
            }

        } else {
            applyCategoriesAdapter(viewModel.uniqueCategories);
        }
    }

    /**
     * Rebuilds the whole list on each call: it clears the container, adds a clickable row per
     * category in the given order, then appends the submit button last. A null list, as before the
     * fetch ends, leaves the current views untouched.
     */
    private void applyCategoriesAdapter(List<String> categories) {
        if (categories == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 3, 0, 0);

        categoriesList.removeAllViews();
        for (final String category : categories) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setText(category);
            textView.setClickable(true);
            textView.setPadding(8, 24, 8, 24);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);

            textView.setOnClickListener(view -> categoryClickListener(category));
            categoriesList.addView(textView);
        }

        // add submit button
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setMargins(0, 10, 0, 10);
        // A new button is created on every redraw. changeSubmissionButtonEnabledState acts only on
        // the latest one.
        focusBrandsSubmitButton = new Button(this);
        focusBrandsSubmitButton.setText("Submit Report");
        focusBrandsSubmitButton.setLayoutParams(buttonLayout);
        focusBrandsSubmitButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        focusBrandsSubmitButton.setTextColor(Color.WHITE);

        // The button is disabled before the checks. Every path that stops without finishing the
        // activity enables it again.
        focusBrandsSubmitButton.setOnClickListener(view -> {
            changeSubmissionButtonEnabledState(false);
            submitFocusBrandsReport(view);
        });

        categoriesList.addView(focusBrandsSubmitButton);
    }


    private void changeSubmissionButtonEnabledState(boolean enable) {
        focusBrandsSubmitButton.setEnabled(enable);
    }


    /**
     * Extracts the list of category names from the categories to products map.
     *
     * @param categoriesProductsMap map of category name to its products
     * @return the category names
     */
    private List<String> getCategoriesFromMap(Map<String, List<ProductEntity>> categoriesProductsMap) {
        // The order follows the map's iteration order, which can differ from uniqueCategories.
        List<String> distinctCategories = new ArrayList<>();
        for (Map.Entry<String, List<ProductEntity>> entry : categoriesProductsMap.entrySet()) {
            distinctCategories.add(entry.getKey());
        }
        return distinctCategories;
    }

    /**
     * This method contains and provides logic for searching categories
     *
     * @param query is the search phrase
     * @return return results
     */
    private List<String> searchCategories(String query) {
        // The name list is built from the map on the first search and cached in the view model;
        // later searches reuse it.
        if (viewModel.categories == null) {
            viewModel.categories = getCategoriesFromMap(viewModel.categoriesProductsMap);
        }

        // keep categories whose name contains the query, ignoring case
        List<String> filteredCategories = new ArrayList<>();
        for (String category : viewModel.categories) {
            if (category.toLowerCase().contains(query.toLowerCase())) {
                filteredCategories.add(category);
            }
        }
        return filteredCategories;
    }

    /**
     * Redraws and re-highlights each time the screen comes back to the front, so changes made to
     * the submissions map while another screen was shown appear here.
     */
    @Override
    public void onResume() {
        super.onResume();
        highlightCategories();
    }

    /**
     * This method highlights categories that have some completed submissions
     */
    private void highlightCategories() {
        // Redrawing first resets every row to white before the matching rows are coloured.
        applyCategoriesAdapter(viewModel.uniqueCategories);
        Map<String, List<FocusBrandSubmissionEntity>> focusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();
        // The colouring runs from the list's message queue after this pass. For each submitted
        // category, only the first row whose text matches exactly turns cyan; a key with no
        // matching row is ignored.
        categoriesList.post(() -> {
            for (Map.Entry<String, List<FocusBrandSubmissionEntity>> submissionPair : focusBrandsSubmissionsMap.entrySet()) {
                // for each category find a match in the categories list
                String categoryName = submissionPair.getKey();
                for (int i = 0; i < categoriesList.getChildCount(); i++) {
                    View childView = categoriesList.getChildAt(i);
                    if (childView instanceof TextView) {
                        TextView childTextView = (TextView) childView;
                        String childCategoryName = childTextView.getText().toString();
                        if (childCategoryName.equals(categoryName)) {
                            childView.setBackgroundColor(Color.CYAN);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * This method submits the entire focus brands report. It simply checks for data in each category then submit entire report but
     * this can only happen when all the categories have responses.
     *
     * @param view the clicked view
     */
    public void submitFocusBrandsReport(View view) {
        Map<String, List<FocusBrandSubmissionEntity>> focusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();
        if (focusBrandsSubmissionsMap.isEmpty()) {
            Utility.showToasty(ProductCategoriesViewActivity.this, "Provide submissions for all categories");
            changeSubmissionButtonEnabledState(true);
            return;
        }
        // Every name in uniqueCategories needs an entry, and an entry holding an empty list still
        // counts. For example, with categories A and B and only A in the map, the check stops on
        // B.
        for (String category : viewModel.uniqueCategories) {
            List<FocusBrandSubmissionEntity> focusBrandSubmissionEntities = focusBrandsSubmissionsMap.get(category);
            if (focusBrandSubmissionEntities == null) {
                Utility.showToasty(ProductCategoriesViewActivity.this, "Submissions missing for " + category + " category");
                changeSubmissionButtonEnabledState(true);
                return;
            }
        }

        // Passing the coverage check still sends nothing until the proximity check succeeds.
        new ProximitySuitabilityWorker().execute();
    }

    private void categoryClickListener(String category) {
        // Products and client reach the next screen through its static fields; the category name
        // goes through the intent extra.
        AvailabilityReportActivity.focusBrands = viewModel.categoriesProductsMap.get(category);
        AvailabilityReportActivity.selectedClient = selectedClient;
        Intent availabilityReportActivityIntent = new Intent(ProductCategoriesViewActivity.this, AvailabilityReportActivity.class);
        availabilityReportActivityIntent.putExtra(FocusBrandsSubmissionCategory, category);
        viewModel.selectedCategory = category;
        startActivity(availabilityReportActivityIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the client proximity check in the background. On success it locks orientation, shows
     * the upload dialog and starts FocusBrandsConnector. On failure it shows the check's message
     * and enables the button again.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            viewModel.proximitySuitability = new SalesRep(ProductCategoriesViewActivity.this).proximitySuitable(selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (viewModel.proximitySuitability.value) {
                pDialog = new ProgressDialog(ProductCategoriesViewActivity.this);
                Utility.showProgressDialog("Submitting focus brands report...", pDialog);
                Utility.lockScreenOrientation(ProductCategoriesViewActivity.this);

                // currentTask must be SUBMITFOCUSBRANDS before the connector runs, since both of
                // its steps do nothing for any other task.
                viewModel.currentTask = ProductCategoriesViewActivityViewModel.Task.SUBMITFOCUSBRANDS;
                changeSubmissionButtonEnabledState(false);
                new FocusBrandsConnector().execute();
            } else {
                Utility.showToasty(ProductCategoriesViewActivity.this, viewModel.proximitySuitability.message);
                changeSubmissionButtonEnabledState(true);
            }
        }
    }


    /**
     * This class submits the focus brands report to the server.
     */
    private class FocusBrandsConnector extends AsyncTask<Void, Void, Void> {

        // the application's submissions map (the live map, not a copy), read before the
        // background work starts
        Map<String, List<FocusBrandSubmissionEntity>> allFocusBrandsSubmissionsMap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            allFocusBrandsSubmissionsMap = appContext.getFocusBrandsSubmissionsMap();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (viewModel.currentTask == ProductCategoriesViewActivityViewModel.Task.SUBMITFOCUSBRANDS) {
                try {
                    List<FocusBrandSubmissionEntity> focusBrandSubmissionEntityList = new ArrayList<>();
                    // Flattens every category's submissions into one list, in map iteration order,
                    // so the whole report goes to the server in one call with the client id as
                    // text.
                    for (Map.Entry<String, List<FocusBrandSubmissionEntity>> categoryBrandSubmissionsEntry : allFocusBrandsSubmissionsMap.entrySet()) {
                        focusBrandSubmissionEntityList.addAll(categoryBrandSubmissionsEntry.getValue());
                    }
                    viewModel.saveResponse = new Product(ProductCategoriesViewActivity.this).submitFocusBrandsReport(focusBrandSubmissionEntityList,
                            String.valueOf(selectedClient.id));
                } catch (IllegalStateException e) {
                    // saveResponse is not assigned on this path. If it is still null,
                    // onPostExecute reports failure and keeps the map.
                    Utility.launchInterneDownActivity(ProductCategoriesViewActivity.this);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            Utility.unLockScreenOrientation(ProductCategoriesViewActivity.this);

            if (viewModel.currentTask == ProductCategoriesViewActivityViewModel.Task.SUBMITFOCUSBRANDS) {
                // Only the exact text "saved" counts as success, and the shared map is then
                // cleared so the next report starts empty. Any other result keeps the map so the
                // user can retry.
                if (viewModel.saveResponse != null && viewModel.saveResponse.equals("saved")) {
                    Utility.showToasty(ProductCategoriesViewActivity.this, "Successfully submitted");
                    appContext.clearFocusBrandSubmissionsMap();
                    finish();
                } else {
                    Utility.showToasty(ProductCategoriesViewActivity.this, "Could not submit. All your selections still intact. Try again.");
                    changeSubmissionButtonEnabledState(true);
                }
            }
        }
    }

    /**
     * This class loads the focus brands and groups them by category in the background
     */
    private class CategoriesExecutor extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.lockScreenOrientation(ProductCategoriesViewActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // One download yields three results: the flat product list, the category-to-products
            // map used by row clicks and search, and the category names that drive the list and
            // the completeness check.
            if (viewModel.currentTask == ProductCategoriesViewActivityViewModel.Task.GETFOCUSBRANDS) {
                try {
                    Product product = new Product(ProductCategoriesViewActivity.this);
                    viewModel.focusBrands = product.getCategorizedProducts();
                    viewModel.categoriesProductsMap = product.getCategorizedProducts(viewModel.focusBrands);
                    viewModel.uniqueCategories = product.getUniqueProductCategories(viewModel.focusBrands);
                } catch (IllegalStateException e) {
                        // On failure the view model fields keep their earlier values, and
                        // onPostExecute still draws whatever uniqueCategories holds; a null list
                        // draws nothing.
                        Utility.launchInterneDownActivity(ProductCategoriesViewActivity.this);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(progressDialog);
            if (viewModel.currentTask == ProductCategoriesViewActivityViewModel.Task.GETFOCUSBRANDS) {
                applyCategoriesAdapter(viewModel.uniqueCategories);
                // Highlighting is repeated here because the pass from onResume ran before any
                // categories were drawn.
                highlightCategories();
            }
            Utility.unLockScreenOrientation(ProductCategoriesViewActivity.this);

        }
    }
}
