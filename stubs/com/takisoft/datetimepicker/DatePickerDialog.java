// Stand-in for takisoft's DateTimePicker DatePickerDialog (com.takisoft.datetimepicker), written for
// this app: that library is served by no registry here. An AlertDialog holding a (platform)
// widget.DatePicker set to the given date; OK hands the picked year, month (0-based) and day to the
// OnDateSetListener, Cancel closes it.
package com.takisoft.datetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.takisoft.datetimepicker.widget.DatePicker;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener onDateSetListener;

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context);
        this.onDateSetListener = listener;
        datePicker = new DatePicker(getContext());
        datePicker.init(year, month, dayOfMonth, null);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && onDateSetListener != null) {
            datePicker.clearFocus();
            onDateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }
}
