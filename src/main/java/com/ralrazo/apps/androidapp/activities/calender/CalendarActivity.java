package com.ralrazo.apps.androidapp.activities.calender;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrazo.apps.androidapp.CalendarEvent;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.adapters.CalendarAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityCalendarBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The rep's calendar: the events from the chosen day (today at first), one row each.
 */
public class CalendarActivity extends BaseActivity {
    private ActivityCalendarBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCalendarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("Calendar");
        binding.rvLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.calendarlist.setLayoutManager(layoutManager);
        binding.calendarlist.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

        binding.dateField.setFocusable(false);
        binding.dateField.setOnClickListener((View v) -> pickDate());

        loadEvents(Utility.formatDateToDayMonthYear(new Date()));
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) ->
                loadEvents(Utility.formatDateToDayMonthYear(day, month + 1, year)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void loadEvents(String date) {
        binding.dateField.setText(date);
        showLoadingDialog("Loading calendar...");
        new Thread(() -> {
            try {
                List<CalendarEvent> events = new SalesRep(ctx()).getSalesRepCalendarEvents(date);
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    if (events.isEmpty()) {
                        Utility.showToasty(ctx(), "No events on this day");
                    }
                    binding.calendarlist.setAdapter(new CalendarAdapter(events));
                });
            } catch (IllegalStateException e) {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    Utility.launchInterneDownActivity(ctx());
                });
            }
        }).start();
    }
}
