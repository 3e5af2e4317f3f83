package com.ralrazo.apps.androidapp.activities.clients;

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
import com.ralrazo.apps.androidapp.data.entities.ClientInvoiceEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A client's invoices for a date range (by default the month to date), from
 * /rest/client/invoicehistory a page at a time. The client code comes as a String under
 * "clientCode".
 */
public class ClientInvoiceHistoryActivity extends BaseActivity {

    private TextInputEditText etStartDate;
    private TextInputEditText etEndDate;
    private ProgressBar progress;
    private TextView empty;
    private ListView invoicesList;
    private Button loadMore;

    private ClientRestAPI api;
    private String clientCode;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_invoice_history);
        clientCode = getIntent().getStringExtra("clientCode");

        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);
        progress = findViewById(R.id.progress);
        empty = findViewById(R.id.empty);
        invoicesList = findViewById(R.id.invoicesList);
        loadMore = findViewById(R.id.loadMore);

        api = new ClientRestAPI(this);

        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DATE, 1);
        etStartDate.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);
        etStartDate.setText(Utility.formatDateToDayMonthYear(firstOfMonth.getTime()));
        etEndDate.setText(Utility.formatDateToDayMonthYear(new Date()));

        etStartDate.setOnClickListener(view -> pickDate(etStartDate));
        etEndDate.setOnClickListener(view -> pickDate(etEndDate));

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

        loadMore.setOnClickListener(view -> getInvoices(page + 1));

        reload();
    }

    private void pickDate(TextInputEditText field) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                Utility.showDatePicker(field),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Starts the list again from its first page for the dates in the fields.
     */
    private void reload() {
        rows.clear();
        getInvoices(1);
    }

    private void getInvoices(int requestedPage) {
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
        api.getClientInvoiceHistory(clientCode, startDate, endDate, requestedPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ClientInvoiceEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClientInvoiceEntity entity) {
                        progress.setVisibility(View.INVISIBLE);
                        page = requestedPage;
                        if (entity != null && entity.data != null) {
                            for (ClientInvoiceEntity.Invoice invoice : entity.data) {
                                Map<String, String> row = new HashMap<>();
                                row.put("invoice", invoice.InvoiceNo + "  " + invoice.Date);
                                row.put("figures", "Amount: " + Utility.formatCurrency(invoice.Amount)
                                        + "   Balance: " + Utility.formatCurrency(invoice.Balance));
                                rows.add(row);
                            }
                        }
                        showRows();
                        loadMore.setVisibility(entity != null && page < entity.totalPages ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(ClientInvoiceHistoryActivity.this, "You might not be connected to the internet");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRows() {
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        invoicesList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"invoice", "figures"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
