/*
 * Collects a price for the selected product and for each of its competitors at the selected
 * client, then uploads them as one report. onCreate fetches the competitor list through
 * ProductPricesConnector unless the view model already holds it, and populateProductCompetitors
 * turns that list into numeric fields. Submitting reads the fields back by position and runs
 * ProximitySuitabilityWorker. Only when that check passes does ProductPricesConnector run again,
 * with the SubmitPricesReport task. The two static fields must be set before the activity starts,
 * and the view model carries the task, the fetched list, the typed values and the upload result
 * across configuration changes.
 */
package com.ralrazo.apps.androidapp.activities.prices_tracker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CompetitorSkuPricesSubmissionEntity;
import com.ralrazo.apps.androidapp.CompetitorView;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;

public class ProductPricesReportSubmissionActivity extends BaseActivity {

    /**
     * Set by the launching screen before it starts this activity. onCreate, submission and the
     * proximity check all dereference both without a null check.
     */
    public static ProductEntity selectedProduct;
    public static ClientEntity selectedClient;


    /**
     * Holds the parent product's field at index 0, then one field per competitor in the order
     * populateProductCompetitors adds them. Submission depends on that order.
     */
    LinearLayout productPricesContainerLayout;
    ProductPricesReportSubmissionActivityViewModel viewModel;
    /**
     * Created only when a background job starts. ProductPricesConnector hides whichever dialog was
     * last assigned here.
     */
    ProgressDialog pDialog;
    TextView appStatus;
    EditText notesEdt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_prices_report_submission);

        ScrollView scrollView = findViewById(R.id.scroll);
        LinearLayout linearLayout = findViewById(R.id.fragment);

        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));


        viewModel = ViewModelProviders.of(this).get(ProductPricesReportSubmissionActivityViewModel.class);

        productPricesContainerLayout = findViewById(R.id.product_prices_container);
        notesEdt = findViewById(R.id.notes);

        appStatus = findViewById(R.id.status);
        appStatus.setText(String.format("Submitting for product, %s and %s, %s", selectedProduct.name, Utility.getClientAlias(this), selectedClient.name));

        // This is set before either branch so ProductPricesConnector knows which job to run, unless
        // a restored view model already names one (an upload still running keeps its kind). A
        // restored view model whose competitors have arrived rebuilds the fields from them without
        // a network call; one still fetching them fetches again.
        if (viewModel.currentTask == null)
            viewModel.currentTask = ProductPricesReportSubmissionActivityViewModel.Task.GetProductCompetitors;
        if (viewModel.isInitiated()) {
            populateProductCompetitors();
        } else {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting product competitors...", pDialog);
            new ProductPricesConnector().execute();
        }
    }

    public void submitProductPricesReport(View view) {
        // Rebuilds the report from the fields on every tap. The competitor list is cleared first,
        // so a second tap after a failed check or upload does not add each competitor twice.
        int childrenCount = productPricesContainerLayout.getChildCount();
        viewModel.skuPrices.setProductId(Integer.parseInt(selectedProduct.id));
        viewModel.skuPrices.setSalesRepEmail(Utility.getUserEmail(this));
        viewModel.skuPrices.competitorsSkuPrices.clear();
        for (int i = 0; i < childrenCount; i++) {
            View viewComp = productPricesContainerLayout.getChildAt(i);
            if (viewComp instanceof EditText) {
                Editable editable = ((EditText) viewComp).getText();
                // Any blank field stops the whole submission, so every competitor must be priced,
                // not only the parent product.
                if (editable == null || editable.toString().trim().isEmpty()) {
                    Utility.showToasty(this, "Provide a valid price for all listed options");
                    return;
                }
                Double value;
                try {
                    // A text that does not parse stops submission the same way a blank one does.
                    value = Utility.stripCommasInValue(editable.toString());
                } catch (NumberFormatException exc) {
                    Utility.showToasty(this, "Provide a valid price for all listed options");
                    return;
                }
                // Index 0 is the parent product's field, which has no tag. Each later field is
                // tagged with a competitor id, which becomes that entry's competitorId.
                if (i == 0) {
                    viewModel.skuPrices.setParentPrice(value);
                    viewModel.skuPrices.setClientId(selectedClient.id);
                    viewModel.skuPrices.setNotes(notesEdt.getText() == null ? "" : notesEdt.getText().toString());
                } else {
                    CompetitorSkuPricesSubmissionEntity competitorSkuPricesSubmissionEntity =
                            new CompetitorSkuPricesSubmissionEntity();
                    competitorSkuPricesSubmissionEntity.setCompetitorId(Integer.parseInt(viewComp.getTag().toString()));
                    competitorSkuPricesSubmissionEntity.setPrice(value);
                    viewModel.skuPrices.competitorsSkuPrices.add(competitorSkuPricesSubmissionEntity);
                    viewModel.skuPrices.setClientId(selectedClient.id);
                    viewModel.skuPrices.setNotes(notesEdt.getText() == null ? "" : notesEdt.getText().toString());
                }

            }
        }
        // Nothing is sent yet; the upload starts only if the worker's proximity check passes.
        new ProximitySuitabilityWorker().execute();
    }

    /**
     * Adds the fields in the fixed order submitProductPricesReport expects. Competitor fields are
     * refilled from valuesWithIds, the map onPause writes, so typed prices survive a recreate. The
     * parent field is not refilled.
     */
    private void populateProductCompetitors() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 15, 0, 15);

        EditText parentEdt = new EditText(this);
        parentEdt.setLayoutParams(params);
        parentEdt.setHint(selectedProduct.name);
        parentEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        productPricesContainerLayout.addView(parentEdt);

        for (final CompetitorView competitorView : viewModel.productCompetitors) {
            EditText competitorEdt = new EditText(this);
            competitorEdt.setHint(competitorView.name);
            competitorEdt.setLayoutParams(params);
            // The tag carries the competitor id that submission reads back and that onPause uses
            // as the key in valuesWithIds.
            competitorEdt.setTag(competitorView.id);

            // A competitor with no saved value gets empty text.
            competitorEdt.setText(String.valueOf(viewModel.valuesWithIds.get(competitorView.id) == null ?
                    "" : viewModel.valuesWithIds.get(competitorView.id)));

            competitorEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            productPricesContainerLayout.addView(competitorEdt);
        }
    }

    @Override
    protected void onPause() {
        // Saves each field's number into valuesWithIds, keyed by the field's tag. A blank field is
        // stored as 0.0. Once submitted is set, no values are saved.
        int childrenCount = productPricesContainerLayout.getChildCount();
        viewModel.skuPrices.setProductId(Integer.parseInt(selectedProduct.id));
        viewModel.skuPrices.setSalesRepEmail(Utility.getUserEmail(this));
        for (int i = 0; i < childrenCount; i++) {
            // The catch is per field, so a field whose tag or text cannot be read is skipped and
            // the loop moves on to the next one.
            try {
                View viewComp = productPricesContainerLayout.getChildAt(i);
                if (viewComp instanceof EditText) {
                    Editable editable = ((EditText) viewComp).getText();
                    double finalValue = 0.0;
                    if (editable != null && !editable.toString().trim().isEmpty()) {
                        finalValue = Utility.stripCommasInValue(editable.toString());
                    }
                    if (!viewModel.submitted) {
                        viewModel.valuesWithIds.put(viewComp.getTag().toString(), finalValue);
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * Runs the client proximity check off the main thread. If it passes, the upload starts;
     * otherwise the message returned by the check is shown and nothing is sent.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            viewModel.proximitySuitability = new SalesRep(ProductPricesReportSubmissionActivity.this).proximitySuitable(selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (viewModel.proximitySuitability.value) {
                // The task must be switched before the connector runs, because both its background
                // step and its result step branch on currentTask.
                viewModel.currentTask = ProductPricesReportSubmissionActivityViewModel.Task.SubmitPricesReport;
                pDialog = new ProgressDialog(ProductPricesReportSubmissionActivity.this);
                Utility.showProgressDialog("Submitting Prices report...", pDialog);
                new ProductPricesConnector().execute();
            } else {
                Utility.showToasty(ProductPricesReportSubmissionActivity.this, viewModel.proximitySuitability.message);
            }
        }
    }

    /**
     * Does whichever job viewModel.currentTask names: fetch competitors or upload the report.
     * Results are written into the view model in the background and handled on the main thread in
     * onPostExecute.
     */
    private class ProductPricesConnector extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            Product product = new Product(ProductPricesReportSubmissionActivity.this);
            switch (viewModel.currentTask) {
                case GetProductCompetitors:
                    try {
                        viewModel.productCompetitors = product.getProductCompetitors(selectedProduct.id);
                    } catch (IllegalStateException e) {
                        Utility.launchInterneDownActivity(ProductPricesReportSubmissionActivity.this);
                    }
                    break;

                case SubmitPricesReport:
                    viewModel.respone = product.submitSkuPricesReport(viewModel.skuPrices);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            switch (viewModel.currentTask) {
                case GetProductCompetitors:
                    // A null or empty list still leads to init and to a screen with only the
                    // parent field.
                    if (viewModel.productCompetitors == null || viewModel.productCompetitors.isEmpty()){
                        Utility.showToasty(ProductPricesReportSubmissionActivity.this, "No competitors found");
                        viewModel.productCompetitors = new ArrayList<>();
                    }
                    viewModel.init();
                    populateProductCompetitors();
                    break;
                case SubmitPricesReport:
                    // Only the exact response "saved" counts as success. submitted is set before
                    // finish, so the onPause that follows stores no field values.
                    if (viewModel.respone.equals("saved")) {
                        viewModel.submitted = true;
                        Utility.showToasty(ProductPricesReportSubmissionActivity.this, "Successfully submitted");
                        finish();
                    } else {
                        Utility.showToasty(ProductPricesReportSubmissionActivity.this, "Could not submit try again");
                    }
                    break;
            }
        }
    }
}
