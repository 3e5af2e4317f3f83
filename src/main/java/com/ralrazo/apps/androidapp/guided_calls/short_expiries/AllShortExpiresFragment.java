package com.ralrazo.apps.androidapp.guided_calls.short_expiries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SkuExpiryView;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.guided_calls.product_selector.ProductSelectorFragment;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guided-call short-expiries step: the rep's SKU expiry registers at this client, searchable by
 * product. Tapping one updates its quantity and comments; the toolbar "add" picks a product for a
 * new register (the product selector, which comes back here after a submit); "refresh" fetches the
 * registers again; Finish schedules and completes the step.
 */
public class AllShortExpiresFragment extends Fragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_MODEL_ID = "modelId";

    private int index;
    private String modelId;
    private int clientId;
    private ListView skuExpiriesListView;
    private ProgressDialog pDialog;
    private List<SkuExpiryView> clientExpiries = new ArrayList<>();
    private List<SkuExpiryView> shownExpiries = new ArrayList<>();
    private String error;
    private String updateResponse;

    public static AllShortExpiresFragment newInstance(int index, String modelId) {
        AllShortExpiresFragment fragment = new AllShortExpiresFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public AllShortExpiresFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_short_expiries, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getArguments() != null) {
            index = getArguments().getInt(ARG_INDEX);
            modelId = getArguments().getString(ARG_MODEL_ID);
        }
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        clientId = activity.activityViewmodel.clientEntity.id;

        skuExpiriesListView = view.findViewById(R.id.skuexpirieslistview);
        skuExpiriesListView.setOnItemClickListener((parent, v, position, id) -> showUpdateDialog(shownExpiries.get(position)));

        EditText searchEdt = view.findViewById(R.id.searchbox);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String filter = s == null ? "" : s.toString().trim().toLowerCase();
                List<SkuExpiryView> matching = new ArrayList<>();
                for (SkuExpiryView expiry : clientExpiries) {
                    if (filter.isEmpty() || String.valueOf(expiry.productName).toLowerCase().contains(filter)) {
                        matching.add(expiry);
                    }
                }
                populateSkuExpiries(matching);
            }
        });

        view.findViewById(R.id.finish).setOnClickListener(v ->
                ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                    if (!isAdded()) return;
                    if (success) {
                        ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
                    } else {
                        Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                    }
                }));

        activity.setAddButton(action -> ((GuidedCallsActivity) requireActivity())
                .loadCurrentFragment(ProductSelectorFragment.getInstance(index, modelId, "short-expiries", false)), true);
        activity.setRefreshButton(action -> fetchExpiries(), true);

        fetchExpiries();
        return view;
    }

    @Override
    public void onDestroyView() {
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        activity.setAddButton(null, false);
        activity.setRefreshButton(null, false);
        super.onDestroyView();
    }

    private void fetchExpiries() {
        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Getting sku expiries", pDialog);
        new SkuExpiriesConnector().execute();
    }

    private void populateSkuExpiries(List<SkuExpiryView> expiries) {
        shownExpiries = expiries;
        List<Map<String, String>> listItems = new ArrayList<>();
        for (SkuExpiryView expiry : expiries) {
            Map<String, String> item = new HashMap<>();
            item.put("productName", expiry.productName);
            item.put("productCode", expiry.productCode);
            item.put("batchNo", expiry.batchNo);
            item.put("expiryDate", expiry.expiryDate);
            item.put("quantity", String.valueOf(expiry.quantity));
            listItems.add(item);
        }
        skuExpiriesListView.setAdapter(new SimpleAdapter(requireContext(), listItems,
                R.layout.item_short_expiry,
                new String[]{"productName", "productCode", "batchNo", "expiryDate", "quantity"},
                new int[]{R.id.product, R.id.productCode, R.id.batchNo, R.id.expiryDate, R.id.quantity}));
    }

    /**
     * Changes the quantity and comments of one register; "updated" refreshes the list.
     */
    private void showUpdateDialog(SkuExpiryView expiry) {
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 20, 40, 0);
        EditText quantityEdt = new EditText(requireContext());
        quantityEdt.setHint("Quantity");
        quantityEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (expiry.quantity != null) quantityEdt.setText(String.valueOf(expiry.quantity));
        EditText commentsEdt = new EditText(requireContext());
        commentsEdt.setHint("Comments");
        commentsEdt.setText(expiry.comments);
        form.addView(quantityEdt);
        form.addView(commentsEdt);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Update expiry report for " + expiry.productName)
                .setView(form)
                .setPositiveButton("Update", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String quantity = quantityEdt.getText().toString().trim();
            try {
                Integer.parseInt(quantity);
            } catch (NumberFormatException e) {
                Utility.showToasty(requireContext(), "Provide a valid quantity");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("action", "update_sku_expiry");
            params.put("skuExpiryId", expiry.id);
            params.put("newQuantity", quantity);
            params.put("newComments", commentsEdt.getText().toString());
            dialog.dismiss();
            pDialog = new ProgressDialog(requireContext());
            Utility.showProgressDialog("Updating status...", pDialog);
            new UpdateSkuExpiryConnector().execute(params);
        });
    }

    private class SkuExpiriesConnector extends AsyncTask<Void, Void, List<SkuExpiryView>> {
        @Override
        protected List<SkuExpiryView> doInBackground(Void... voids) {
            error = null;
            try {
                return new Product(requireContext()).findSalesRepSkuExpiryRegisters();
            } catch (IllegalStateException e) {
                error = "Not connected to the internet";
            } catch (Exception e) {
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<SkuExpiryView> expiries) {
            Utility.hideProgressDialog(pDialog);
            // The user may have left the step, or turned the device, while the registers loaded.
            if (!isAdded()) return;
            if (expiries == null) {
                Utility.showToasty(requireContext(), error != null ? error : "Could not get sku expiries");
                return;
            }
            clientExpiries = new ArrayList<>();
            for (SkuExpiryView expiry : expiries) {
                if (String.valueOf(clientId).equals(expiry.clientId)) {
                    clientExpiries.add(expiry);
                }
            }
            if (clientExpiries.isEmpty()) {
                Utility.showToasty(requireContext(), "No Sku Epiries found");
            }
            populateSkuExpiries(clientExpiries);
        }
    }

    private class UpdateSkuExpiryConnector extends AsyncTask<Map<String, String>, Void, Void> {
        @SafeVarargs
        @Override
        protected final Void doInBackground(Map<String, String>... params) {
            updateResponse = null;
            try {
                updateResponse = new Product(requireContext()).updateSkuExpiry(params[0]);
            } catch (IllegalStateException e) {
                updateResponse = "Not connected to the internet";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utility.hideProgressDialog(pDialog);
            // The user may have left the step, or turned the device, while the update was sent.
            if (!isAdded()) return;
            if ("updated".equals(updateResponse)) {
                Utility.showToasty(requireContext(), "Successfully updated");
                fetchExpiries();
            } else {
                Utility.showToasty(requireContext(), updateResponse != null ? updateResponse : "Could not submit try again");
            }
        }
    }
}
