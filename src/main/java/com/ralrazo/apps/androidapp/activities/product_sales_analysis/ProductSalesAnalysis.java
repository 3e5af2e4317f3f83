/*
 * Shows product sales for a date range picked through two read-only date fields, defaulting to the
 * first of the current month through today, and lets the user filter the fetched rows by client or
 * product name. Every date change goes through getProductSales, which checks the range, requests
 * the data on a background thread and, back on the main thread, stores the full result in allList,
 * copies it into list, and redraws the rows and totals. The search watcher filters allList into
 * list with no network call, and a row tap reads from list, so list must always match what the
 * RecyclerView shows.
 */
package com.ralrazo.apps.androidapp.activities.product_sales_analysis;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.ralrazo.apps.androidapp.activities.sales_analysis.ProductSalesActivity;
import com.ralrazo.apps.androidapp.adapters.ProductSalesAnalysisAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ProductSales;
import com.ralrazo.apps.androidapp.data.entities.ProductSalesClientSales;
import com.ralrazo.apps.androidapp.data.entities.ProductSalesEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.databinding.ActivityProductSalesAnalysisBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProductSalesAnalysis extends BaseActivity implements ProductSalesAnalysisAdapter.SalesItemInterface{

    private ActivityProductSalesAnalysisBinding binding;
    /**
     * Rows currently shown; totals and row taps both read from it, so a search swaps it for the
     * filtered list.
     */
    private List<ProductSalesEntity> list = new ArrayList<>();
    private ProductSalesAnalysisAdapter adapter;
    private ClientRestAPI api;
    /**
     * Full result of the latest fetch, kept so a search can filter without another request.
     */
    private List<ProductSalesEntity> allList = new ArrayList<>();
    /**
     * Subscription of the most recent request; replaced on each subscribe and disposed in
     * onDestroy.
     */
    private Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProductSalesAnalysisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        api = new ClientRestAPI(this);

        Calendar mycal = Calendar.getInstance();
        // Moving the calendar to day 1 of the current month makes the default range run from the
        // first of the month to today.
        mycal.set(Calendar.DATE, 1);

        // TYPE_NULL keeps the keyboard from opening, so the dates change only through the pickers.
        binding.etStartDate.setInputType(InputType.TYPE_NULL);
        binding.etStartDate.setOnKeyListener(null);

        binding.etEndDate.setInputType(InputType.TYPE_NULL);
        binding.etEndDate.setOnKeyListener(null);

        // These texts are set before the text watchers are attached at the end of onCreate, so
        // they start no fetch; the explicit getProductSales call below does the first load.
        binding.etStartDate.setText(Utility.formatDateToDayMonthYear(mycal.getTime()));
        binding.etEndDate.setText(Utility.formatDateToDayMonthYear(new Date()));

        binding.etStartDate.setOnClickListener((view) -> {
            showDatePickerForStartDate();
        });

        // The first tap on an unfocused field may only give it focus, so the picker also opens on
        // gaining focus.
        binding.etStartDate.setOnFocusChangeListener((view, focus) -> {
            if(focus) {
                showDatePickerForStartDate();
            }
        });

        binding.etEndDate.setOnClickListener((view) -> {
            showDatePickerForEndDate();
        });

        binding.etEndDate.setOnFocusChangeListener((view, focus) -> {
            if(focus) {
                showDatePickerForEndDate();
            }
        });

        endDateChangeListener();
        startDateChangeListener();
        searchListener();
        getProductSales(binding.etStartDate.getText().toString(), binding.etEndDate.getText().toString());


    }

    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    private void searchListener() {
        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank query brings back the full range by refetching it rather than copying
                // allList back.
                if(s == null || s.toString().trim().isEmpty()) {
                    list.clear();
                    getProductSales(binding.etStartDate.getText().toString(), binding.etEndDate.getText().toString());
                    return;
                }
                List<ProductSalesEntity> newList = new ArrayList<>();
                // Until the first fetch has returned there is nothing to filter, so the shown rows
                // stay as they are.
                if(allList == null || allList.isEmpty()) return;
                for(ProductSalesEntity productSalesEntity: allList) {
                    // A product is kept if its name or any of its clients' names contains the
                    // lowercased query, and the break adds it at most once. Both tests sit inside
                    // this loop, so a product with no client sales is never kept. Example: query
                    // "ab" keeps a product named "Cable" that has at least one client sale,
                    // whatever the client names are.
                    for(ProductSalesClientSales clientSales: productSalesEntity.clientSales) {
                        String name = clientSales.clientName.toLowerCase();
                        String productName = productSalesEntity.productName.toLowerCase();
                        String key = s.toString().toLowerCase();

                            if (name.contains(key) || productName.contains(key)) {
                                newList.add(productSalesEntity);
                                break;
                            }


                    }

                }

                // The filtered result replaces list; each keystroke filters the full set of
                // fetched rows. Only a blank query refetches the full date range.
                list = newList;
                calCulateTotals();
                populate(list);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sums value and quantity over list, so after a search the totals cover only the matching
     * products. Quantity is summed as a double, so rows of 3 and 4 show "Total quantity: 7.0".
     */
    private void calCulateTotals() {
        double amount  = 0.0;
        double quantity  = 0.0;
        for(ProductSalesEntity entity: list) {
            amount += entity.value;
            quantity += entity.quantity;
        }

        binding.total.setText("Total Amount: " + Utility.formatCurrency(amount));
        binding.quantity.setText("Total quantity: " + quantity);
    }

    /**
     * Dates arrive as dd/MM/yyyy text from the fields. A start after the end shows a toast and
     * sends no request; equal dates pass, since only compareTo > 0 is rejected. Valid dates are
     * rewritten through Utility.formatDateToYearMonthDate before the API call.
     */
    private void getProductSales(String startDate, String endDate) {

        try {
            // The spinner is hidden again on the date error, on success and on API error.
            binding.progress.setVisibility(View.VISIBLE);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date start = simpleDateFormat.parse(startDate);
            Date end = simpleDateFormat.parse(endDate);

            if (start.compareTo(end) > 0) {
                Utility.showToasty(this, "start date is greater than end date");
                binding.progress.setVisibility(View.INVISIBLE);
                return;
            }

            startDate = Utility.formatDateToYearMonthDate(startDate);
            endDate = Utility.formatDateToYearMonthDate(endDate);

            // The request runs on a new thread and its results are delivered on the main thread,
            // where the views are updated.
            api.getProductSalesAnaylsis(startDate, endDate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<ProductSales>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Disposing the earlier subscription lets only the newest request
                            // update the screen, so a slow earlier range cannot overwrite a later
                            // one.
                            if (disposable != null) disposable.dispose();
                            disposable = d;
                        }

                        @Override
                        public void onNext(ProductSales productSales) {
                            // Replaces the shown rows and the full set kept for searching.
                            allList = new ArrayList<>(productSales.productSales);
                            list = new ArrayList<>(allList);

                            populate(list);
                            calCulateTotals();

                            binding.progress.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            binding.progress.setVisibility(View.INVISIBLE);
                            Utility.showToasty(ProductSalesAnalysis.this, "failed to load product sales");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
        catch (Exception e) {

        }
    }

    /**
     * Builds a new adapter on every call, with row taps routed to onclickSalesItem, and attaches
     * it to the RecyclerView.
     */
    private void populate(List<ProductSalesEntity> productSales) {
         adapter = new ProductSalesAnalysisAdapter(ProductSalesAnalysis.this, this::onclickSalesItem);
        adapter.submitList(productSales);
        adapter.notifyDataSetChanged();
        binding.rvProductSales.setAdapter(adapter);
    }

    /**
     * Refetches whenever the end field's text changes, pairing it with the current start text.
     */
    private void endDateChangeListener() {
        binding.etEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the shown rows before fetching; onNext replaces them.
                list.clear();
                getProductSales(binding.etStartDate.getText().toString(), s.toString());

            }
        });
    }

    /**
     * Refetches whenever the start field's text changes, pairing it with the current end text.
     */
    private void startDateChangeListener() {
        binding.etStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                list.clear();
                getProductSales(s.toString(), binding.etEndDate.getText().toString());
            }
        });
    }

    private void showDatePickerForEndDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                Utility.showDatePicker(binding.etEndDate),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY));

        // Only the end picker is capped at today; the start picker has no maximum, and an inverted
        // range is caught in getProductSales.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    private void showDatePickerForStartDate() {
         DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                Utility.showDatePicker(binding.etStartDate),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY));

        datePickerDialog.show();

    }

    @Override
    public void onclickSalesItem(View view, int pos) {
        // Ignores a position that no longer fits list, for example one left over after a search
        // shrank it.
        if (pos < 0 || pos >= list.size()) return;
        Intent intent = new Intent(this, ProductSalesActivity.class);
        intent.putExtra("name", list.get(pos).productName);
        // The tapped product's name and its client sales list, passed as a Serializable extra, are
        // what ProductSalesActivity receives.
        intent.putExtra("sales", (Serializable) list.get(pos).clientSales);
        startActivity(intent);
    }
}
