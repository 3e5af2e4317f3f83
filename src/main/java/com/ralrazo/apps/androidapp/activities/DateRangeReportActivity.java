package com.ralrazo.apps.androidapp.activities;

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

import com.google.android.material.textfield.TextInputEditText;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A report for a date range (by default the month to date), fetched through ClientRestAPI a page at
 * a time and listed two lines a row ("title", "figures"). The layout holds etStartDate, etEndDate,
 * progress, loadMore and the list.
 */
public abstract class DateRangeReportActivity<E> extends BaseActivity {

    private final int layoutId;
    private final int listId;
    private final boolean startDateCappedAtToday;
    private final String errorMessage;

    private TextInputEditText etStartDate;
    private TextInputEditText etEndDate;
    private ProgressBar progress;
    private ListView list;
    private Button loadMore;

    private ClientRestAPI api;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private int page = 1;
    private final CompositeDisposable requests = new CompositeDisposable();

    protected DateRangeReportActivity(int layoutId, int listId, boolean startDateCappedAtToday, String errorMessage) {
        this.layoutId = layoutId;
        this.listId = listId;
        this.startDateCappedAtToday = startDateCappedAtToday;
        this.errorMessage = errorMessage;
    }

    /** One page of the report; the dates are yyyy-MM-dd. */
    protected abstract Observable<E> getReportPage(ClientRestAPI api, String startDate, String endDate, int page);

    /** Adds the page's rows, each with a "title" and a "figures" line. */
    protected abstract void addRows(E entity, List<Map<String, String>> rows);

    protected abstract int totalPages(E entity);

    /** Shown with the rows: what the report tells besides them. */
    protected abstract void showSummary(List<Map<String, String>> rows);

    /** The report starts again from its first page. */
    protected void onReload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);
        progress = findViewById(R.id.progress);
        list = findViewById(listId);
        loadMore = findViewById(R.id.loadMore);

        api = new ClientRestAPI(this);

        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DATE, 1);
        etStartDate.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);
        etStartDate.setText(Utility.formatDateToDayMonthYear(firstOfMonth.getTime()));
        etEndDate.setText(Utility.formatDateToDayMonthYear(new Date()));

        etStartDate.setOnClickListener(view -> pickDate(etStartDate, startDateCappedAtToday));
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

        loadMore.setOnClickListener(view -> getPage(page + 1));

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
        requests.clear();
        progress.setVisibility(View.INVISIBLE);
        rows.clear();
        onReload();
        getPage(1);
    }

    private void getPage(int requestedPage) {
        String startDate = etStartDate.getText().toString().trim();
        String endDate = etEndDate.getText().toString().trim();
        try {
            if (Utility.parseDateString(startDate).compareTo(Utility.parseDateString(endDate)) > 0) {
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
        getReportPage(api, startDate, endDate, requestedPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<E>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);

                    }

                    @Override
                    public void onNext(E entity) {
                        progress.setVisibility(View.INVISIBLE);
                        page = requestedPage;
                        addRows(entity, rows);
                        showRows();
                        loadMore.setVisibility(page < totalPages(entity) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        Utility.showToasty(DateRangeReportActivity.this, errorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRows() {
        showSummary(rows);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "figures"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onDestroy() {
        requests.dispose();
        super.onDestroy();
    }
}
