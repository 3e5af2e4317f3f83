// Stand-in for takisoft's DateTimePicker widget.DatePicker (com.takisoft.datetimepicker.widget),
// written for this app: that library is served by no registry here. It is the platform
// android.widget.DatePicker under the library's name, as DatePickerDialog hands it to its listener.
package com.takisoft.datetimepicker.widget;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }
}
