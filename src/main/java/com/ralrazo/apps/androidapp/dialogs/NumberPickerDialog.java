package com.ralrazo.apps.androidapp.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Month and year picker. The month is 1-based, both when given and when reported; the listener
 * gets no date picker and day 1.
 */
public class NumberPickerDialog extends MonthYearPickerDialog {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    public NumberPickerDialog(Context context, int month, int year, DatePickerDialog.OnDateSetListener listener) {
        super(context, month, year, 1, MONTHS,
                (view, pickedYear, pickedMonth, dayOfMonth, monthName) -> listener.onDateSet(null, pickedYear, pickedMonth, dayOfMonth));
    }
}
