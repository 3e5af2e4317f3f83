package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates a task (details, day, start and end time), or reschedules the task chosen in the tasks
 * list when the stored reschedule status is true.
 */
public class TaskSetup extends BaseActivity {
    private TextView txtDate, txtStartTime, txtEndTime;
    private EditText txtDetails;
    private boolean reschedule;
    private String startDate, endDate;
    private final AllMethods am = new AllMethods(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_setup);

        txtDetails = findViewById(R.id.task_details);
        txtDate = findViewById(R.id.task_date);
        txtStartTime = findViewById(R.id.task_start_time);
        txtEndTime = findViewById(R.id.task_end_time);
        Button btnSubmit = findViewById(R.id.task_submit);

        reschedule = am.getRescheduleStatus();
        setTitle(reschedule ? "Reschedule Task" : "New Task");
        btnSubmit.setText(reschedule ? "Reschedule Task" : "Set Task");
        if (reschedule) {
            txtDetails.setVisibility(View.GONE);
        }

        txtDate.setText(Utility.formatDateToDayMonthYear(new Date()));
        txtDate.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) ->
                    txtDate.setText(Utility.formatDateToDayMonthYear(day, month + 1, year)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
        txtStartTime.setOnClickListener(v -> pickTime(txtStartTime));
        txtEndTime.setOnClickListener(v -> pickTime(txtEndTime));
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void pickTime(TextView target) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(this, (view, hour, minute) ->
                target.setText(String.format("%02d:%02d", hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void submit() {
        if (!reschedule && txtDetails.getText().toString().trim().isEmpty()) {
            txtDetails.setError("Please provide the task details");
            return;
        }
        if (txtStartTime.getText().length() == 0) {
            txtStartTime.setError("Please provide the start time");
            return;
        }
        if (txtEndTime.getText().length() == 0) {
            txtEndTime.setError("Please provide the end time");
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date start, end;
        try {
            start = formatter.parse(txtDate.getText() + " " + txtStartTime.getText());
            end = formatter.parse(txtDate.getText() + " " + txtEndTime.getText());
        } catch (Exception e) {
            Utility.showToasty(this, "Select a valid date and times");
            return;
        }
        if (!end.after(start)) {
            Utility.showToasty(this, "Your end time comes before start time");
            return;
        }
        startDate = Utility.formatDateTime(start);
        endDate = Utility.formatDateTime(end);
        new SaveTask().execute();
    }

    /**
     * Posts the new or rescheduled task; on "added" or "rescheduled" the tasks list opens.
     */
    private class SaveTask extends AsyncTask<Void, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(TaskSetup.this);
            Utility.showProgressDialog(reschedule ? "Rescheduling..." : "Posting...", dialog);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            if (reschedule) {
                params.put("action", "reschedule_task");
                params.put("taskId", am.getTaskId());
                params.put("dateUpdated", Utility.formatDateTime(new Date()));
            } else {
                params.put("action", "new_salesrep_task");
                params.put("salesRepEmail", Utility.getUserEmail(TaskSetup.this));
                params.put("details", txtDetails.getText().toString().trim());
            }
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            try {
                return new HttpClient(TaskSetup.this).makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, params);
            } catch (IllegalStateException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Utility.hideProgressDialog(dialog);
            if ("added".equals(result) || "rescheduled".equals(result)) {
                am.saveRescheduleStatus(false);
                Utility.showToasty(TaskSetup.this, reschedule ? "Task rescheduled" : "Task successfully created");
                startActivity(new Intent(TaskSetup.this, TasksList.class));
                finish();
            } else if (result == null) {
                Utility.launchInterneDownActivity(TaskSetup.this);
            } else {
                Utility.showToasty(TaskSetup.this, Utility.formatSentenceStyle(result));
            }
        }
    }
}
