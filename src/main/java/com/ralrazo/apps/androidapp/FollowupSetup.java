package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.dialogs.bottom_dialog_drawer.BottomDialogDrawerFragment;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for creating a follow-up with a client contact (for a client, and an opportunity when one
 * is given), or rescheduling the follow-up chosen on the follow-ups screen when the stored
 * reschedule status is true. A follow-up has one date with a start and an end time.
 */
public class FollowupSetup extends BaseActivity {
    private TextView txtDate, txtStartTime, txtEndTime;
    private EditText txtAgenda;
    private Spinner spnClientContact;
    private List<ClientContactEntity> clientContactsList = new ArrayList<>();

    private final AllMethods am = new AllMethods(this);
    private boolean rescheduling;
    private String clientId;
    private String opportunityId;
    private String startDate, endDate, agenda, contactId, comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_setup);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        txtDate = findViewById(R.id.startdate);
        txtStartTime = findViewById(R.id.enddate);
        txtEndTime = findViewById(R.id.endtime);
        txtAgenda = findViewById(R.id.agenda);
        spnClientContact = findViewById(R.id.spn_clientcontact);
        Button btnSubmit = findViewById(R.id.btn_submit);
        // A follow-up has no meeting location.
        findViewById(R.id.locationContainer).setVisibility(View.GONE);

        opportunityId = getIntent().getStringExtra("com.ralrazo.androidapp.Opportunity");
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        rescheduling = am.getRescheduleStatus();

        txtDate.setText(Utility.formatDateToDayMonthYear(new Date()));
        txtStartTime.setText("");
        txtEndTime.setText("");
        txtStartTime.setHint("Start time");
        txtEndTime.setHint("End time");

        txtDate.setOnClickListener(v -> new DatePickerDialog(this,
                (view, year, month, day) -> txtDate.setText(Utility.formatDateToDayMonthYear(day, month + 1, year)),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY)).show());
        txtStartTime.setOnClickListener(v -> pickTime(txtStartTime));
        txtEndTime.setOnClickListener(v -> pickTime(txtEndTime));

        if (rescheduling) {
            setTitle("Reschedule Followup");
            txtAgenda.setText(am.getFollowupAgenda());
            txtAgenda.setEnabled(false);
            spnClientContact.setVisibility(View.GONE);
            btnSubmit.setText("Reschedule Followup");
        } else {
            setTitle("Create Followup");
            btnSubmit.setText("Set Followup");
            new LoadContacts().execute();
        }

        btnSubmit.setOnClickListener(v -> submit());
    }

    private void pickTime(TextView target) {
        new TimePickerDialog(this,
                (view, hour, minute) -> target.setText(pad(hour) + ":" + pad(minute)),
                Utility.getDateComponent(Utility.DateComponent.HOUR),
                Utility.getDateComponent(Utility.DateComponent.MINUTE),
                false).show();
    }

    private static String pad(int c) {
        return c >= 10 ? String.valueOf(c) : "0" + c;
    }

    private void submit() {
        String date = txtDate.getText().toString().trim();
        String start = txtStartTime.getText().toString().trim();
        String end = txtEndTime.getText().toString().trim();
        agenda = txtAgenda.getText().toString().trim();
        if (date.isEmpty()) {
            txtDate.setError("Please select the followup date");
            return;
        }
        if (start.isEmpty()) {
            txtStartTime.setError("Please provide followup start time");
            return;
        }
        if (end.isEmpty()) {
            txtEndTime.setError("Please provide followup end time");
            return;
        }
        if (agenda.isEmpty()) {
            txtAgenda.setError("Please provide Followup Agenda");
            return;
        }
        Date dateStart;
        Date dateEnd;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            dateStart = formatter.parse(date + " " + start);
            dateEnd = formatter.parse(date + " " + end);
        } catch (Exception e) {
            Utility.showToasty(this, "Select a valid date and time");
            return;
        }
        if (!dateEnd.after(dateStart)) {
            Utility.showToasty(this, "Your end time comes before start time");
            return;
        }
        startDate = Utility.formatDateTime(dateStart);
        endDate = Utility.formatDateTime(dateEnd);

        if (rescheduling) {
            // The reason is asked for before the reschedule is sent.
            BottomDialogDrawerFragment reasonDialog = BottomDialogDrawerFragment.newInstance(
                    "Rescheduling",
                    "Please provide the reason why you are Rescheduling this followup",
                    selectedItem -> {
                        am.saveRescheduleStatus(false);
                        comments = (String) selectedItem;
                        new SaveFollowup().execute();
                    });
            reasonDialog.show(getSupportFragmentManager(), reasonDialog.getTag());
        } else {
            if (clientContactsList.isEmpty()) {
                Utility.showToasty(this, "Add a contact for this " + Utility.getClientAlias(this) + " first");
                return;
            }
            contactId = clientContactsList.get(spnClientContact.getSelectedItemPosition()).id;
            new SaveFollowup().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the new follow-up ("added" on success) or the reschedule ("rescheduled" on success).
     */
    private class SaveFollowup extends AsyncTask<Void, Void, String> {
        private final ProgressDialog dialog = new ProgressDialog(FollowupSetup.this);

        @Override
        protected void onPreExecute() {
            Utility.showProgressDialog(rescheduling ? "Rescheduling..." : "Posting...", dialog);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient httpClient = new HttpClient(FollowupSetup.this);
            if (!httpClient.isConnectedToInternet()) {
                return null;
            }
            Map<String, String> data = new HashMap<>();
            data.put("startDate", startDate);
            data.put("endDate", endDate);
            data.put("email", Utility.getUserEmail(FollowupSetup.this));
            if (rescheduling) {
                data.put("action", "reschedule_followup");
                data.put("followupId", am.getFollowupId());
                data.put("dateUpdated", Utility.formatDateTime(Calendar.getInstance().getTime()));
                data.put("comments", comments);
            } else {
                data.put("action", "add_followup");
                data.put("agenda", agenda);
                data.put("contactId", contactId);
                data.put("clientid", clientId);
                if (opportunityId != null) {
                    data.put("opportunityId", opportunityId);
                }
            }
            return httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, data);
        }

        @Override
        protected void onPostExecute(String result) {
            Utility.hideProgressDialog(dialog);
            if (rescheduling) {
                if ("rescheduled".equals(result)) {
                    Utility.showToasty(FollowupSetup.this, "Rescheduled");
                    startActivity(new Intent(FollowupSetup.this, FollowUpsActivity.class));
                    finish();
                } else {
                    Utility.showToasty(FollowupSetup.this, "An error occurred rescheduling the followup");
                }
            } else {
                if ("added".equals(result)) {
                    Utility.showToasty(FollowupSetup.this, "Followup successfully created");
                    finish();
                } else {
                    Utility.showToasty(FollowupSetup.this, "An error occurred placing the followup");
                }
            }
        }
    }

    /**
     * Loads the client's contacts into the contact spinner.
     */
    private class LoadContacts extends AsyncTask<Void, Void, Response> {
        private final ProgressDialog dialog = new ProgressDialog(FollowupSetup.this);

        @Override
        protected void onPreExecute() {
            Utility.showProgressDialog("Loading Contacts...", dialog);
        }

        @Override
        protected Response doInBackground(Void... voids) {
            return new Client(FollowupSetup.this).getClientContacts(clientId);
        }

        @Override
        protected void onPostExecute(Response response) {
            Utility.hideProgressDialog(dialog);
            if (response != null && response.value != null) {
                clientContactsList = (List<ClientContactEntity>) response.value;
            } else if (response != null && response.status != null) {
                Utility.showToasty(FollowupSetup.this, response.status);
            }
            ArrayAdapter<ClientContactEntity> adapter = new ArrayAdapter<>(FollowupSetup.this, android.R.layout.simple_spinner_item, clientContactsList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClientContact.setAdapter(adapter);
        }
    }
}
