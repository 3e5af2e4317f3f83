package com.ralrazo.apps.androidapp.guided_calls.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.PriceComplianceSubmissionAdapter;
import com.ralrazo.apps.androidapp.data.dto.all_products.ProductDetailingRequest;
import com.ralrazo.apps.androidapp.data.dto.all_products.ProductDetailingResponse;
import com.ralrazo.apps.androidapp.data.models.Product;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.networking.GuidedCallsAPIClient;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.BackgroundTasksHandler;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Guided-call product detailing step: the rep's products (any of them, not only the client's MSLs)
 * with a tick for each product the rep detailed. Submit schedules the step, posts the
 * detailed products and, when the server reports success, completes the step.
 */
public class AllProductsFragment extends Fragment {
    private static final String ARG_MODEL_ID = "modelId";

    private String modelId;
    private ClientEntity client;
    private RecyclerView productsList;
    private PriceComplianceSubmissionAdapter productsAdapter;
    private LinearLayout emptyView;
    private TextView emptyMessage;
    private ProgressBar progressBar;
    private final Set<Long> detailedProducts = new HashSet<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static AllProductsFragment newInstance(String modelId) {
        AllProductsFragment fragment = new AllProductsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public AllProductsFragment() {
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

        ((TextView) view.findViewById(R.id.client_name)).setText("Products detailed to " + client.name);
        view.findViewById(R.id.client_category).setVisibility(View.GONE);
        view.findViewById(R.id.price_compliance_tabs).setVisibility(View.GONE);
        ((SwipeRefreshLayout) view.findViewById(R.id.price_compliance_refresh)).setDistanceToTriggerSync(999999);
        progressBar = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty);
        emptyMessage = view.findViewById(R.id.empty_message);

        productsList = view.findViewById(R.id.price_compliance_list);
        productsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        productsList.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        productsAdapter = new PriceComplianceSubmissionAdapter(true, true, requireContext(),
                detailedProducts, new ArrayList<>(), this::onProductTapped);
        productsAdapter.selectedForDetailing = detailedProducts;
        productsList.setAdapter(productsAdapter);

        view.findViewById(R.id.submit).setOnClickListener(v -> submit());

        fetchProducts();
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Called for a tap on the row and for a change of its tick. The tick decides whether the
     * product is detailed; a row tap only flips the tick, which calls back here.
     */
    private void onProductTapped(ProductPriceComplianceSubmission submission, int position) {
        RecyclerView.LayoutManager layoutManager = productsList.getLayoutManager();
        View row = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        if (row == null) return;
        CheckBox checkBox = row.findViewById(R.id.checkbox);
        Long productId = submission.getProduct().getId();
        if (detailedProducts.contains(productId) == checkBox.isChecked()) {
            checkBox.setChecked(!checkBox.isChecked());
            return;
        }
        if (checkBox.isChecked()) {
            detailedProducts.add(productId);
        } else {
            detailedProducts.remove(productId);
        }
    }

    private void fetchProducts() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        com.ralrazo.apps.androidapp.Product connector = new com.ralrazo.apps.androidapp.Product(requireContext());
        BackgroundTasksHandler.post(() -> {
            Object value = connector.getProducts().value;
            List<Product> products = new ArrayList<>();
            if (value != null)
                for (ProductEntity entity : (List<ProductEntity>) value)
                    products.add(new Product(Long.valueOf(entity.id), entity.name, null, null));
            // The user may have left the step, or turned the device, while the products loaded.
            if (!isAdded()) return;
            requireActivity().runOnUiThread(() -> showProducts(products));
        });
    }

    private void showProducts(List<Product> products) {
        progressBar.setVisibility(View.INVISIBLE);
        if (products == null || products.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyMessage.setText("No MSLs or Products defined");
            return;
        }
        emptyView.setVisibility(View.INVISIBLE);
        List<ProductPriceComplianceSubmission> rows = new ArrayList<>();
        for (Product product : products) {
            ProductPriceComplianceSubmission row = new ProductPriceComplianceSubmission();
            row.setProduct(product);
            row.setProductId(product.getId());
            rows.add(row);
        }
        productsAdapter.setItems(rows);
    }

    private void submit() {
        if (detailedProducts.isEmpty()) {
            Utility.showToasty(requireContext(), "Tick the products you detailed");
            return;
        }
        ProductDetailingRequest request = new ProductDetailingRequest();
        request.salesRepEmail = Utility.getUserEmail(requireContext());
        request.clientId = client.id;
        request.activityId = modelId;
        request.products = new ArrayList<>(detailedProducts);

        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        activity.scheduleCall(success -> {
            // The step may have been closed (the device turned) while it was being started.
            if (!isAdded()) return;
            if (!success) {
                Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.showLoadingDialog("Submitting detailing...");
            activity.apiClient.submitProductDetailing(request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductDetailingResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(ProductDetailingResponse response) {
                            activity.hideLoadingDialog();
                            if (response != null && response.successful) {
                                Utility.showToasty(requireContext(), "Detailing submitted");
                                activity.completeActivity(modelId);
                            } else {
                                Utility.showToasty(requireContext(), response != null && response.message != null
                                        ? response.message : "Could not submit try again");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            activity.hideLoadingDialog();
                            Utility.showToasty(requireContext(), "Could not submit try again");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        });
    }
}
