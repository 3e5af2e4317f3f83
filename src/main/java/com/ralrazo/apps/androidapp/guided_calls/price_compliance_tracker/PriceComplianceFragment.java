package com.ralrazo.apps.androidapp.guided_calls.price_compliance_tracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.PriceComplianceSubmissionAdapter;
import com.ralrazo.apps.androidapp.data.models.Product;
import com.ralrazo.apps.androidapp.data.models.ProductCategory;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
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
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Guided-call price compliance step, as PriceComplianceTrackerActivity does it for the client of
 * the call: the client's products in category tabs after a "Submission Summary" tab, a tap on a
 * product asks its selling price, and Submit (unpriced products sent as 0) schedules the step,
 * posts the submission and completes the step.
 */
public class PriceComplianceFragment extends Fragment {
    private static final String ARG_MODEL_ID = "modelId";

    private String modelId;
    private ClientEntity client;
    private RecyclerView mPriceComplianceList;
    private RecyclerView mProductCategoriesTabsList;
    private PriceComplianceSubmissionAdapter mProductPriceComplianceAdapter;
    private PriceComplianceSubmissionAdapter mProductCategoryPriceComplianceAdapter;
    private PriceComplianceSubmissionAdapter mProductCategoriesTabsAdapter;
    private LinearLayout mEmptyView;
    private TextView mEmptyMessage;
    private ProgressBar mProgressBar;
    private List<ProductCategoryPriceComplianceSubmission> categorySubmissions = new ArrayList<>();

    public static PriceComplianceFragment newInstance(String modelId) {
        PriceComplianceFragment fragment = new PriceComplianceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public PriceComplianceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_price_compliance_tracker, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }
        client = ((GuidedCallsActivity) requireActivity()).activityViewmodel.clientEntity;

        mPriceComplianceList = view.findViewById(R.id.price_compliance_list);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.price_compliance_refresh);
        refreshLayout.setDistanceToTriggerSync(999999);
        TextView clientName = view.findViewById(R.id.client_name);
        TextView clientCategory = view.findViewById(R.id.client_category);
        clientName.setText(client.name);
        clientCategory.setText(client.category);
        if (TextUtils.isEmpty(client.category)) {
            clientCategory.setVisibility(View.GONE);
        }
        mProgressBar = view.findViewById(R.id.progress);
        mEmptyView = view.findViewById(R.id.empty);
        mEmptyMessage = view.findViewById(R.id.empty_message);

        mProductPriceComplianceAdapter = new PriceComplianceSubmissionAdapter(false, false,
                requireContext(), new HashSet<>(), new ArrayList<>(), this::showProductPriceDialog);
        mPriceComplianceList.setLayoutManager(new LinearLayoutManager(requireContext()));
        mPriceComplianceList.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        mPriceComplianceList.setAdapter(mProductPriceComplianceAdapter);

        mProductCategoriesTabsList = view.findViewById(R.id.price_compliance_tabs);
        mProductCategoriesTabsList.setLayoutManager(new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mProductCategoriesTabsAdapter = new PriceComplianceSubmissionAdapter(false, requireContext(), new ArrayList<>(),
                (PriceComplianceSubmissionAdapter.ProductCategoryTabListener) this::showCategory);
        mProductCategoriesTabsList.setAdapter(mProductCategoriesTabsAdapter);
        mProductCategoryPriceComplianceAdapter = new PriceComplianceSubmissionAdapter(false, requireContext(), new ArrayList<>(),
                (PriceComplianceSubmissionAdapter.ProductCategoryPriceComplianceListener) this::showCategory);

        view.findViewById(R.id.submit).setOnClickListener(v -> submit());

        fetchProductMustStockList();
        return view;
    }

    /**
     * Position 0 is the summary, which lists the categories; any other shows that category's
     * products.
     */
    private void showCategory(ProductCategoryPriceComplianceSubmission categorySubmission, int position) {
        if (position == 0) {
            mPriceComplianceList.setAdapter(mProductCategoryPriceComplianceAdapter);
            mProductCategoryPriceComplianceAdapter.setItems(categorySubmissions);
        } else {
            mPriceComplianceList.setAdapter(mProductPriceComplianceAdapter);
            mProductPriceComplianceAdapter.setItems(categorySubmission.getProductPriceComplianceSubmissions());
        }
        mProductCategoriesTabsAdapter.updateSelected(position);
        mProductCategoriesTabsList.scrollToPosition(position);
    }

    private void fetchProductMustStockList() {
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        fetchClientProducts();
    }

    /**
     * Fetches the client's must-stock products (get_client_msls) and shows them on the UI thread
     * (null when they could not be had), unless the user has left the step meanwhile.
     */
    private void fetchClientProducts() {
        HttpUrl url = HttpUrl.parse(Settings.baseUrl + "/client").newBuilder()
                .addQueryParameter("clientId", String.valueOf(client.id))
                .addQueryParameter("action", "get_client_msls")
                .addQueryParameter("email", Utility.getUserEmail(requireContext()))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The user may have left the step while the products were fetched.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> showLists(null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                List<Product> products = null;
                try {
                    products = Utility.getGsonConverter().fromJson(response.body().string(),
                            new TypeToken<List<Product>>() {
                            }.getType());
                } catch (Exception ignored) {
                }
                List<Product> fetched = products;
                // The user may have left the step while the products were fetched.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> showLists(fetched));
            }
        });
    }

    private void showEmpty() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyMessage.setText("No MSLs or Products defined");
    }

    /**
     * Groups the products by category (un-categorized first, the rest by display order), then
     * shows the tabs and the category list.
     */
    private void showLists(List<Product> products) {
        if (products == null || products.isEmpty()) {
            showEmpty();
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);

        Map<Long, ProductCategoryPriceComplianceSubmission> arrangedProducts = new HashMap<>();
        for (Product product : products) {
            ProductPriceComplianceSubmission newSubmission = new ProductPriceComplianceSubmission();
            newSubmission.setProduct(product);
            newSubmission.setProductId(product.getId());
            newSubmission.setSellingPrice(null);
            newSubmission.setRecommendedRetailPrice(product.getRecommendedPrice());
            if (product.getProductCategory() == null) {
                ProductCategory productCategory = new ProductCategory();
                productCategory.setId(0L);
                productCategory.setDisplayOrder(-1);
                productCategory.setName("Un-categorized");
                product.setProductCategory(productCategory);
            }
            ProductCategoryPriceComplianceSubmission categorySubmission = arrangedProducts.get(product.getProductCategory().getId());
            if (categorySubmission == null) {
                categorySubmission = new ProductCategoryPriceComplianceSubmission();
                categorySubmission.setProductCategory(product.getProductCategory());
                categorySubmission.setProductPriceComplianceSubmissions(new ArrayList<>());
                arrangedProducts.put(product.getProductCategory().getId(), categorySubmission);
            }
            categorySubmission.getProductPriceComplianceSubmissions().add(newSubmission);
        }

        categorySubmissions = new ArrayList<>(arrangedProducts.values());
        Collections.sort(categorySubmissions, (o1, o2) -> {
            if (o1.getProductCategory().getId() == 0) return -1;
            else if (o2.getProductCategory().getId() == 0) return 1;
            return Integer.compare(o1.getProductCategory().getDisplayOrder(), o2.getProductCategory().getDisplayOrder());
        });

        ProductCategoryPriceComplianceSubmission summarySubmission = new ProductCategoryPriceComplianceSubmission();
        ProductCategory summaryCategory = new ProductCategory();
        summaryCategory.setName("Submission Summary");
        summaryCategory.setId(-1L);
        summarySubmission.setProductCategory(summaryCategory);
        summarySubmission.setProductPriceComplianceSubmissions(new ArrayList<>());
        categorySubmissions.add(0, summarySubmission);

        mProductCategoriesTabsAdapter.setItems(categorySubmissions);
        showCategory(summarySubmission, 0);
    }

    /**
     * Asks the selling price of one product.
     */
    private void showProductPriceDialog(final ProductPriceComplianceSubmission submission, final int position) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_product_price_compliance, null);
        final AppCompatEditText priceInput = view.findViewById(R.id.product_selling_price);
        priceInput.setText(submission.getSellingPrice() == null ? "" : submission.getSellingPrice().toString());
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(submission.getProduct().getName())
                .setView(view)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String priceText = String.valueOf(priceInput.getText());
            try {
                submission.setSellingPrice(Double.parseDouble(priceText.isEmpty() ? "0" : priceText));
            } catch (NumberFormatException e) {
                Utility.showToasty(requireContext(), "Enter a valid price");
                return;
            }
            mProductPriceComplianceAdapter.updateItem(submission, position);
            dialog.dismiss();
        });
    }

    private void submit() {
        List<ProductPriceComplianceSubmission> productSubmissions = new ArrayList<>();
        for (ProductCategoryPriceComplianceSubmission categorySubmission : categorySubmissions) {
            if (categorySubmission.getProductCategory().getId() != -1) {
                productSubmissions.addAll(categorySubmission.getProductPriceComplianceSubmissions());
            }
        }
        if (productSubmissions.isEmpty()) {
            Utility.showToasty(requireContext(), "No MSLs or Products defined");
            return;
        }
        for (ProductPriceComplianceSubmission submission : productSubmissions) {
            if (submission.getSellingPrice() == null) {
                submission.setSellingPrice(0.0);
            }
        }
        PriceComplianceSubmission priceComplianceSubmission = new PriceComplianceSubmission();
        priceComplianceSubmission.clientId = (long) client.id;
        priceComplianceSubmission.productPriceComplianceSubmissions = productSubmissions;

        ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
            // The step may have been closed (the device turned) while it was being started.
            if (!isAdded()) return;
            if (success) {
                post(priceComplianceSubmission);
            } else {
                Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void post(PriceComplianceSubmission priceComplianceSubmission) {
        final ProgressDialog progressDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Submitting...", progressDialog);
        HttpUrl url = HttpUrl.parse(Settings.baseUrl + "/price-compliance-submissions").newBuilder()
                .addQueryParameter("action", "create")
                .addQueryParameter("email", Utility.getUserEmail(requireContext()))
                .build();
        FormBody formBody = new FormBody.Builder()
                .add("data", new Gson().toJson(priceComplianceSubmission))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The step may have been closed (the device turned) while the prices were sent.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    Utility.hideProgressDialog(progressDialog);
                    Toasty.error(requireContext(), "An Error occurred. Try again.", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean successful = response.isSuccessful();
                response.close();
                // The step may have been closed (the device turned) while the prices were sent.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    Utility.hideProgressDialog(progressDialog);
                    if (successful) {
                        Toasty.success(requireContext(), "Submitted.", Toast.LENGTH_SHORT).show();
                        ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
                    } else {
                        Toasty.error(requireContext(), "An Error occurred. Try again.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The submission as the server reads it.
     */
    static class PriceComplianceSubmission {
        Long clientId;
        List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions;
    }
}
