package com.ralrazo.apps.androidapp.interfaces;

import java.util.Date;

/**
 * Seeds a date picker and receives the date picked. A null minimum date leaves the picker
 * unbounded.
 */
public interface DatePickerListener {
    void onDateSelected(Date date);

    Date getSelectedDate();

    Date getMinimumDate();
}
