package com.ralrazo.apps.androidapp.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.ralrazo.apps.androidapp.R;

import java.util.Calendar;

/**
 * Month and year picker. The month is 1-based, both when given and when reported; the listener
 * gets no date picker and day 1.
 */
public class NumberPickerDialog {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    private final Context context;
    private final int month;
    private final int year;
    private final DatePickerDialog.OnDateSetListener listener;

    public NumberPickerDialog(Context context, int month, int year, DatePickerDialog.OnDateSetListener listener) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_month_year_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.pickerMonth);
        NumberPicker yearPicker = view.findViewById(R.id.pickerYear);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTHS);
        monthPicker.setValue(month);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(currentYear - 10);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(year);

        new AlertDialog.Builder(context)
                .setTitle("Select month")
                .setView(view)
                .setPositiveButton("OK", (dialog, which) ->
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
