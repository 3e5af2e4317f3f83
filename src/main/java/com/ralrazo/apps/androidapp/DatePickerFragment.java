package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Calendar;

/**
 * A date picker dialog opening on today's date. The picked date goes to the listener as
 * "dd/MM/yyyy".
 */
public class DatePickerFragment extends DialogFragment {

    public interface DateListener {
        void onDateSet(String date);
    }

    private DateListener listener;

    public DatePickerFragment() {
    }

    public DatePickerFragment(DateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), (view, year, month, day) -> {
            if (listener != null)
                listener.onDateSet(Utility.formatDateToDayMonthYear(day, month + 1, year));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
