package com.ralrazo.apps.androidapp.activities.sales_analysis;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientSalesAnalysisEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client sales analysis report: sales amount and quantity per client for a date range (by default
 * the month to date), fetched a page at a time.
 */
public class SalesAnalysisActivity extends BaseActivity {

    private TextInputEditText etStartDate;
    private TextInputEditText etEndDate;
    private ProgressBar progress;
    private TextView total;
    private ListView clientSalesList;
    private Button loadMore;

    private ClientRestAPI api;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private double amount = 0.0;
    private double quantity = 0.0;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_analysis);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);
        progress = findViewById(R.id.progress);
        total = findViewById(R.id.total);
        clientSalesList = findViewById(R.id.clientSalesList);
        loadMore = findViewById(R.id.loadMore);

        api = new ClientRestAPI(this);

        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DATE, 1);

        etStartDate.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);
        etStartDate.setText(Utility.formatDateToDayMonthYear(firstOfMonth.getTime()));
        etEndDate.setText(Utility.formatDateToDayMonthYear(new Date()));

        etStartDate.setOnClickListener(view -> pickDate(etStartDate, false));
        etEndDate.setOnClickListener(view -> pickDate(etEndDate, true));

        TextWatcher rangeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reload();
            }
        };
        etStartDate.addTextChangedListener(rangeWatcher);
        etEndDate.addTextChangedListener(rangeWatcher);

        loadMore.setOnClickListener(view -> getSalesAnalysis(page + 1));

        reload();
    }

    private void pickDate(TextInputEditText field, boolean capAtToday) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                Utility.showDatePicker(field),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY));
        if (capAtToday) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Starts the report again from its first page for the dates in the fields.
     */
    private void reload() {
        rows.clear();
        amount = 0.0;
        quantity = 0.0;
        getSalesAnalysis(1);
    }

    private void getSalesAnalysis(int requestedPage) {
        String startDate = etStartDate.getText().toString().trim();
        String endDate = etEndDate.getText().toString().trim();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if (simpleDateFormat.parse(startDate).compareTo(simpleDateFormat.parse(endDate)) > 0) {
                Utility.showToasty(this, "start date is greater than end date");
                return;
            }
            startDate = Utility.formatDateToYearMonthDate(startDate);
            endDate = Utility.formatDateToYearMonthDate(endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        progress.setVisibility(View.VISIBLE);
        api.getSalesAnalysisReport(startDate, endDate, requestedPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ClientSalesAnalysisEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClientSalesAnalysisEntity entity) {
                        progress.setVisibility(View.INVISIBLE);
                        page = requestedPage;
                        if (entity.data != null) {
                            for (ClientSalesAnalysisEntity.ClientSales clientSales : entity.data) {
                                Map<String, String> row = new HashMap<>();
                                row.put("client", clientSales.clientName);
                                row.put("figures", "Amount: " + Utility.formatCurrency(clientSales.value)
                                        + "   Quantity: " + clientSales.quantity);
                                rows.add(row);
                                amount += clientSales.value;
                                quantity += clientSales.quantity;
                            }
                        }
                        showRows();
                        loadMore.setVisibility(page < entity.totalPages ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(SalesAnalysisActivity.this, "An error occurred");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRows() {
        total.setText("Total Amount: " + Utility.formatCurrency(amount) + ", Total quantity: " + quantity);
        clientSalesList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"client", "figures"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
