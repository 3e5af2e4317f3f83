/*
 * Lets the user edit the remarks for one appointment and post them to the server's client
 * endpoint. The starting text, appointment id and category come from the launching intent's extras
 * "remarks", "appointmentId" and "appointmentCategory". Pressing send with empty text just goes
 * back. Otherwise AppointmentsDetailWorker posts the text in the background, shows the reply as a
 * toast and goes back.
 */
package com.ralrazo.apps.androidapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppointmentNotesActivity extends BaseActivity {
    String appointmentCategory;
    String appointmentId;
    private EditText notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_notes);

        ScrollView layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Appointment Notes");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Button sendNotes = findViewById(R.id.send_notes);
        notes = findViewById(R.id.notes_for_appointment);

        String remarks = getIntent().getStringExtra("remarks");
        appointmentCategory = getIntent().getStringExtra("appointmentCategory");
        appointmentId = getIntent().getStringExtra("appointmentId");

        if (remarks != null) {
            notes.setText(remarks);
        }

        // finish is called straight after the worker starts, so the worker's onPostExecute runs
        // against a finishing activity.
        sendNotes.setOnClickListener(view -> {
            String noteString = notes.getText().toString();
            if (noteString.equals("") || noteString.length() == 0) {
                onBackPressed();
            } else {
                new AppointmentsDetailWorker().execute();
            }
            finish();
        });
    }

    public class AppointmentsDetailWorker extends AsyncTask<Void, Void, String> {
        /**
         * Stays "" if the request throws, and the toast then shows the formatted empty string.
         */
        String result = "";
        String dateUpdated;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("Submitting remarks ...");
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Date dateNow = new Date();
                // If formatting throws, dateUpdated stays null and is posted as null.
                dateUpdated = Utility.formatDateTime(dateNow);
            } catch (Exception ignored) {
            }
            Map<String, String> postParameters = new HashMap<>();
            postParameters.put("action", "client_remarks");
            postParameters.put("appointmentId", appointmentId);
            postParameters.put("dateUpdated", dateUpdated);
            // Read from the EditText on the background thread when posting, not when send was
            // pressed.
            postParameters.put("remarks", notes.getText().toString());
            postParameters.put("appointment_category", appointmentCategory);
            HttpClient httpClient = new HttpClient(ctx());

            try {
                // Posts the form fields to baseUrl + "/client" with action client_remarks.
                // onPostExecute compares the reply text with "remarks submitted".
                result = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, postParameters);
            } catch (Exception e) {
                runOnUiThread(AppointmentNotesActivity.this::hideLoadingDialog);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            hideLoadingDialog();
            // Any other reply, such as a server error message, is shown as a toast after
            // formatSentenceStyle.
            if (result.equals("remarks submitted")) {
                Utility.showToasty(ctx(), "Remarks submitted");
            } else {
                Utility.showToasty(ctx(), Utility.formatSentenceStyle(result));
            }
            onBackPressed();
        }
    }
}
