package com.ralrazo.apps.androidapp.guided_calls.short_expiries;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.data.models.ProductModel;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Guided-call SKU expiry report for one product picked in the product selector: batch no.,
 * quantity, expiry date and comments, sent after the proximity check. On "saved" the product is
 * marked tracked and the step at index is shown again.
 */
public class NewShortExpiryFragment extends Fragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_MODEL_ID = "modelId";
    private static final String ARG_PRODUCT = "product";

    private int index;
    private ProductEntity selectedProduct;
    private ClientEntity client;
    private EditText batchNoEdt, quantityEdt, expiryDateEdt, commentsEdt;
    private ProgressDialog pDialog;
    private String batchNo, quantity, expiryDate, comments;
    private String result, error;
    private ComplexResponse<Boolean> proximitySuitability;

    public static NewShortExpiryFragment newInstance(int index, String modelId, ProductEntity productEntity) {
        NewShortExpiryFragment fragment = new NewShortExpiryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_MODEL_ID, modelId);
        args.putSerializable(ARG_PRODUCT, productEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public NewShortExpiryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_short_expiry, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getArguments() != null) {
            index = getArguments().getInt(ARG_INDEX);
            selectedProduct = (ProductEntity) getArguments().getSerializable(ARG_PRODUCT);
        }
        client = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity;

        TextView statusText = view.findViewById(R.id.appstatus);
        statusText.setText("Submit sku expiry report of " + selectedProduct.name + " for " + client.name);

        batchNoEdt = view.findViewById(R.id.batchNo);
        quantityEdt = view.findViewById(R.id.quantity);
        expiryDateEdt = view.findViewById(R.id.expiryDate);
        commentsEdt = view.findViewById(R.id.comments);

        expiryDateEdt.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(requireContext(), (picker, year, month, day) ->
                    expiryDateEdt.setText(String.format(Locale.ROOT, "%02d/%02d/%d ", day, month + 1, year)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        view.findViewById(R.id.submit).setOnClickListener(this::submitSkuExpiryReport);
        return view;
    }

    /**
     * Fields are checked in order and the first failure stops the submit with a toast.
     */
    public void submitSkuExpiryReport(View v) {
        Editable batchNoText = batchNoEdt.getText();
        Editable quantityText = quantityEdt.getText();
        Editable expiryDateText = expiryDateEdt.getText();
        Editable commentsText = commentsEdt.getText();

        if (batchNoText == null || batchNoText.toString().trim().isEmpty()) {
            Utility.showToasty(requireContext(), "Provide a valid batch no.");
            return;
        }
        batchNo = batchNoText.toString();

        if (quantityText == null || quantityText.toString().trim().isEmpty()) {
            Utility.showToasty(requireContext(), "Provide a valid quantity");
            return;
        }
        try {
            if (Double.parseDouble(quantityText.toString()) <= 0) {
                Utility.showToasty(requireContext(), "Provide a valid quantity");
                return;
            }
        } catch (NumberFormatException e) {
            Utility.showToasty(requireContext(), "Provide a valid quantity");
            return;
        }
        quantity = quantityText.toString();

        if (expiryDateText == null || expiryDateText.toString().isEmpty()) {
            Utility.showToasty(requireContext(), "Provide a valid expiry date");
            return;
        }
        expiryDate = expiryDateText.toString();
        comments = commentsText == null ? "" : commentsText.toString();

        new ProximitySuitabilityWorker().execute();
    }

    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            proximitySuitability = new SalesRep(requireContext()).proximitySuitable(client);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (proximitySuitability.value) {
                pDialog = new ProgressDialog(requireContext());
                Utility.showProgressDialog("Submitting report...", pDialog);
                new SkuExpiryConnector().execute();
            } else {
                Utility.showToasty(requireContext(), proximitySuitability.message);
            }
        }
    }

    private class SkuExpiryConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("clientId", String.valueOf(client.id));
            params.put("productName", selectedProduct.name);
            params.put("productCode", selectedProduct.productCode);
            params.put("batchNo", batchNo);
            params.put("quantity", quantity);
            params.put("expiryDate", expiryDate);
            params.put("comments", comments);
            params.put("action", "submit_sku_expiry_report");
            params.put("salesRepEmail", Utility.getUserEmail(requireContext()));
            result = null;
            error = null;
            try {
                result = new Product(requireContext()).submitSkuExpiryReport(params);
                if ("saved".equals(result)) {
                    ProductModel productModel = new ProductModel();
                    productModel.id = selectedProduct.id;
                    productModel.productCode = selectedProduct.productCode;
                    productModel.name = selectedProduct.name;
                    productModel.originalPrice = selectedProduct.originalPrice;
                    productModel.category = selectedProduct.category;
                    productModel.quantity = selectedProduct.quantity;
                    productModel.salesUnit = selectedProduct.salesUnit;
                    productModel.store = selectedProduct.store;
                    RalrazoRoomDatabase.getInstance(requireContext()).mProductModelDao().insertProduct(productModel);
                }
            } catch (IllegalStateException e) {
                error = "Not connected to the internet";
            } catch (Exception e) {
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            if ("saved".equals(result)) {
                Utility.showToasty(requireContext(), "Successfully submitted");
                ((GuidedCallsActivity) requireActivity()).loadFragmentByIndex(index);
            } else {
                Utility.showToasty(requireContext(), (error != null ? error : String.valueOf(result)) + ". Could not submit. Try again.");
            }
        }
    }
}
