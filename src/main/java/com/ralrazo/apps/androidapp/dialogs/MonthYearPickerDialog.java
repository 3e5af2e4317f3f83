package com.ralrazo.apps.androidapp.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.ralrazo.apps.androidapp.R;

import java.util.Calendar;

/**
 * Month and year picker whose month is 0-based like Calendar.MONTH, both when given and when
 * reported. The listener also gets the month's name.
 */
public class MonthYearPickerDialog {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    private final Context context;
    private final int month;
    private final int year;
    private final OnMonthYearSetListener listener;

    private final int firstMonth;
    private final String[] monthNames;

    public MonthYearPickerDialog(Context context, int month, int year, OnMonthYearSetListener listener) {
        this(context, month, year, 0, MONTHS, listener);
    }

    /**
     * A picker whose months are numbered from firstMonth and shown with the given names.
     */
    protected MonthYearPickerDialog(Context context, int month, int year, int firstMonth, String[] monthNames, OnMonthYearSetListener listener) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.firstMonth = firstMonth;
        this.monthNames = monthNames;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_month_year_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.pickerMonth);
        NumberPicker yearPicker = view.findViewById(R.id.pickerYear);

        monthPicker.setMinValue(firstMonth);
        monthPicker.setMaxValue(firstMonth + 11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(month);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(currentYear - 10);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(year);

        new AlertDialog.Builder(context)
                .setTitle("Select month")
                .setView(view)
                .setPositiveButton("OK", (dialog, which) -> listener.onMonthYearSet(view,
                        yearPicker.getValue(), monthPicker.getValue(), 1, monthNames[monthPicker.getValue() - firstMonth]))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public interface OnMonthYearSetListener {
        void onMonthYearSet(View view, int year, int month, int dayOfMonth, String monthName);
    }
}
