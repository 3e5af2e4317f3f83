/*
 * Shows one price field for the selected product and one for each of its competitors, then sends
 * the entered prices as a single report for the current client. onCreateView reads the product,
 * model id and index from the arguments and the client from GuidedCallsActivity. It then runs
 * ProductPricesConnector with currentTask set to GetProductCompetitors, and that task's
 * onPostExecute builds the fields. Tapping submit collects the fields into skuPrices, registers an
 * observer that saves the tracked product to Room, and starts ProximitySuitabilityWorker. When
 * that check passes, the worker switches currentTask to SubmitPricesReport and runs the connector
 * again. The shared currentTask field decides what both connector phases do, so it must not change
 * while a run is in flight.
 */
package com.ralrazo.apps.androidapp.guided_calls.price_tracker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.CompetitorSkuPricesSubmissionEntity;
import com.ralrazo.apps.androidapp.CompetitorView;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SkuPriceSubmissionEntity;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.models.ProductModel;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.guided_calls.product_selector.ProductSelectorViewModel;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PriceTrackerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PriceTrackerFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_MODEL_ID = "param1";
    /**
     * Covers only the first competitor fetch; it is hidden again in onPause and at the end of
     * every connector run.
     */
    ProgressDialog pDialog;
    LinearLayout productPricesContainerLayout;
    /**
     * Reused across submit taps; its competitor list is cleared at the start of each submit so
     * repeated taps do not pile up entries.
     */
    SkuPriceSubmissionEntity skuPrices = new SkuPriceSubmissionEntity();
    EditText notesEdt;
    TextView appStatus;
    /**
     * Set before each ProductPricesConnector run and read by both its doInBackground and its
     * onPostExecute.
     */
    Task currentTask;
    String modelId;
    List<CompetitorView> productCompetitors;
    private ProductModel mProductModel;
    /**
     * Server reply to the price report; only the exact string "saved" counts as success.
     */
    String respone;
    /**
     * Written on the worker's background thread and read in its onPostExecute on the UI thread.
     */
    ComplexResponse<Boolean> proximitySuitability;
    private ProductSelectorViewModel mViewModel;
    int clientId;
    String clientName;
    public ProductEntity selectedProduct;
    private RalrazoRoomDatabase mRoomDatabase;
    /**
     * Handed to loadFragmentByIndex after a successful submit.
     */
    int index;

    public PriceTrackerFragment() {
        // Required empty public constructor
    }

    /**
     * The product set here is replaced in onCreateView by the serialized copy whenever arguments
     * are present.
     */
    public PriceTrackerFragment (ProductEntity productEntity){
        this.selectedProduct = productEntity;
    }

    /**
     * The product travels through the constructor and the Bundle, so a recreated fragment has it
     * too. The index is later handed to loadFragmentByIndex after a successful submit.
     */
    public static PriceTrackerFragment newInstance(Integer index, String modelId, ProductEntity productEntity) {
        PriceTrackerFragment fragment = new PriceTrackerFragment(productEntity);
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        args.putInt("index", index);
        args.putSerializable("product", productEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        if (pDialog != null ) Utility.hideProgressDialog(pDialog);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Database handle that SaveProductToDBworker uses later.
        mRoomDatabase = RalrazoRoomDatabase.getInstance(requireActivity());
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_price_tracker, container, false);
        // Scoped to the activity, so every caller that passes the same activity gets this same
        // ViewModel instance.
        mViewModel = ViewModelProviders.of(requireActivity())
                .get(ProductSelectorViewModel.class);

        ScrollView layout = v.findViewById(R.id.layout);
        LinearLayout fragmentLayout = v.findViewById(R.id.fragment);

        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        fragmentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Under any other host, clientId stays 0 and clientName stays null, and the status line
        // then shows "null".
        if (getActivity() instanceof GuidedCallsActivity){
            clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;

        }

        // Arguments take precedence over the constructor value.
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
            index = getArguments().getInt("index");
            selectedProduct = (ProductEntity) getArguments().getSerializable("product");
        }
        // The first connector run fetches competitors; submit later switches the task.
        currentTask = Task.GetProductCompetitors;
        productPricesContainerLayout = v.findViewById(R.id.product_prices_container);
        notesEdt = v.findViewById(R.id.notes);
        appStatus = v.findViewById(R.id.status);
        v.findViewById(R.id.submit).setOnClickListener(this::submitProductPricesReport);

        appStatus.setText("Submitting for product, " + selectedProduct.name + " and " +
                Utility.getClientAlias(requireActivity()) + ", " + clientName);

        // The dialog must exist before the connector starts, because that task's onPostExecute
        // hides it.
        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Getting product competitors...", pDialog);

        // The fields are built in onPostExecute on the UI thread once the fetch returns.
        new ProductPricesConnector().execute();
        return v;
    }

    public void submitProductPricesReport(View v){
        // Drops any earlier observer first so that repeated taps do not stack observers that each
        // insert the product again.
        mViewModel.getTrackedProduct().removeObservers(getViewLifecycleOwner());
        mViewModel.getTrackedProduct().observe(getViewLifecycleOwner(), productEntity -> {
            try {
                mProductModel = new ProductModel();
                mProductModel.id = productEntity.id;
                mProductModel.productCode = productEntity.productCode;
                mProductModel.originalPrice = productEntity.originalPrice;
                mProductModel.category = productEntity.category;
                mProductModel.quantity = productEntity.quantity;
                mProductModel.salesUnit = productEntity.salesUnit;
                mProductModel.store = productEntity.store;

                new SaveProductToDBworker().execute();
            } catch (Exception e){
                e.printStackTrace();
            }

        });

        // Child order matters: index 0 is the product's own field and every later child is a
        // competitor field, as populateProductCompetitors adds them.
        int parentWidgetCount = productPricesContainerLayout.getChildCount();
        skuPrices.competitorsSkuPrices.clear();
        skuPrices.setProductId(Integer.parseInt(selectedProduct.id));
        skuPrices.setSalesRepEmail(Utility.getUserEmail(requireContext()));

        for (int i = 0; i < parentWidgetCount; i++) {
            View childView = productPricesContainerLayout.getChildAt(i);
            if (childView instanceof EditText){
                Editable competitorPriceEditable = ((EditText)childView).getText();

                // A single blank field stops the whole submission before the proximity check, so
                // no report is sent.
                if (competitorPriceEditable == null || competitorPriceEditable.toString().trim().isEmpty()) {
                    Utility.showToasty(requireContext(), "Provide a valid price for all listed options");
                    return;
                }

                Double price = 0.0;
                try {
                    // A value that cannot be parsed shows up as NumberFormatException and stops
                    // the submission the same way a blank field does.
                    price = Utility.stripCommasInValue(competitorPriceEditable.toString());
                } catch (NumberFormatException e) {
                    Utility.showToasty(requireContext(), "Provide a valid price for all listed options");
                    return;
                }

                // The first field is the selected product's own price; the rest are competitors
                if (i == 0) {
                    skuPrices.setParentPrice(price);
                    skuPrices.setClientId(((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity.id);
                    skuPrices.setNotes(notesEdt.getText() != null ? notesEdt.getText().toString(): "");
                    continue;
                }

                CompetitorSkuPricesSubmissionEntity skuPriceEntity = new CompetitorSkuPricesSubmissionEntity();
                // The tag holds the competitor id set in populateProductCompetitors; for example,
                // tag 7 becomes "7" and then the int 7.
                skuPriceEntity.setCompetitorId(Integer.parseInt(childView.getTag().toString()));
                skuPriceEntity.setPrice(price);

                skuPrices.competitorsSkuPrices.add(skuPriceEntity);
                // The client id and notes are set again for each competitor, with the same values
                // each time.
                skuPrices.setClientId(((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity.id);
                skuPrices.setNotes(notesEdt.getText() != null ? notesEdt.getText().toString(): "");
            }

        }

        // Nothing is sent until the proximity check passes.
        new ProximitySuitabilityWorker().execute();
    }

    /**
     * Inserts the model built by the submit observer off the main thread; any failure is only
     * logged.
     */
    public class SaveProductToDBworker extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                mRoomDatabase.mProductModelDao().insertProduct(mProductModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Adds one untagged product field followed by one tagged field per competitor, in list order.
     * With an empty list, only the product field appears.
     */
    private void populateProductCompetitors(List<CompetitorView> competitors) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // setMargins takes pixels, so each field gets 15 px above and below.
        layoutParams.setMargins(0,15,0,15);

        EditText productEditText = new EditText(requireContext());
        productEditText.setLayoutParams(layoutParams);
        productEditText.setHint(selectedProduct.name);
        // Numeric keyboard with a decimal point allowed.
        productEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        productPricesContainerLayout.addView(productEditText);

        for (CompetitorView competitor : competitors) {
            EditText editText = new EditText(requireContext());
            editText.setHint(competitor.name);
            editText.setLayoutParams(layoutParams);
            // The tag carries the competitor id that submitPricesReport reads back when it builds
            // each entry.
            editText.setTag(competitor.id);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            productPricesContainerLayout.addView(editText);
        }

    }

    /**
     * Selects what ProductPricesConnector does on each run.
     */
    enum Task {
        GetProductCompetitors,
        SubmitPricesReport
    }

    private  class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on the background thread, and the result is kept in a field for onPostExecute.
            proximitySuitability = new SalesRep(requireContext())
                    .proximitySuitable(((GuidedCallsActivity)requireActivity()).activityViewmodel.clientEntity);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A true value moves on to sending the report; otherwise the message from the check is
            // shown and nothing is sent.
            if (proximitySuitability.value) {
                currentTask = Task.SubmitPricesReport;
                ((GuidedCallsActivity)requireActivity()).showLoadingDialog("Submitting Prices report...");
                new ProductPricesConnector().execute();
            } else {
                Utility.showToasty(requireContext(), proximitySuitability.message);
            }
        }
    }

    private class ProductPricesConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Product product = new Product(requireContext());
            switch (currentTask) {
                case GetProductCompetitors:
                    try {
                        // IllegalStateException is handled as a connectivity failure; the list
                        // then stays unset, and onPostExecute shows "No competitors found".
                        productCompetitors = product.getProductCompetitors(selectedProduct.id);
                    } catch (IllegalStateException e) {
                        ((GuidedCallsActivity)requireActivity()).hideLoadingDialog();
                        Utility.launchInterneDownActivity(requireContext());
                    }
                    break;
                case SubmitPricesReport:
                    try {
                        // On IllegalStateException the reply is left unchanged, which
                        // onPostExecute treats as a failure unless it already holds "saved".
                        respone = product.submitSkuPricesReport(skuPrices);
                    } catch (IllegalStateException e) {
                        ((GuidedCallsActivity)requireActivity()).hideLoadingDialog();
                    }
                    break;
                default:
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after both tasks; in the submit phase the dialog is already hidden.
            Utility.hideProgressDialog(pDialog);

            switch (currentTask) {
                case GetProductCompetitors:
                    ((GuidedCallsActivity)requireActivity()).hideLoadingDialog();
                    // Null or empty both become an empty list, so only the product's own price
                    // field is built.
                    if (productCompetitors == null || productCompetitors.isEmpty()) {
                        Utility.showToasty(requireContext(), "No competitors found");
                        productCompetitors = new ArrayList<>();
                    }
                    populateProductCompetitors(productCompetitors);
                    break;
                case SubmitPricesReport:
                    ((GuidedCallsActivity)requireActivity()).hideLoadingDialog();
                    // Returns to the guided-calls step given by index only on success; any other
                    // reply leaves the fields in place so the user can retry.
                    if ("saved".equals(respone)) {
                        Utility.showToasty(requireContext(), "Successfully submitted");
                        ((GuidedCallsActivity) requireActivity()).loadFragmentByIndex(index);
                    }
                    else Utility.showToasty(requireContext(), "Could not submit try again");
                    break;
                default:
                    break;
            }

        }
    }
}
