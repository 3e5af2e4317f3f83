/*
 * Collects a contact, a date, start and end times, an agenda and, when settings ask for it, a
 * location type and venue, then posts either a new appointment or a reschedule to the /client
 * endpoint. onCreate starts SettingsWorker and LoadClientList in the background: the first decides
 * whether the location spinner is shown, and the second fills the contact spinner. The pickers
 * write text into the date and time views. The submit handler rebuilds the start and end strings
 * from that text, validates them, and then runs CreateAppointment or, in reschedule mode, asks for
 * a reason and runs RescheduleAppointment. The tasks read shared activity fields and take no
 * parameters.
 */
package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.adapters.LocationsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.dialogs.bottom_dialog_drawer.BottomDialogDrawerFragment;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for creating an appointment for a client contact, or rescheduling one when the stored
 * reschedule status is true. Both times share the date in txtDate.
 */
public class AppointmentSetup extends BaseActivity implements LocationsAdapter.LocationInterface {
    Spinner SpnClientContact;
    TextView txtDate, txtStartTime, txtEndTime;
    EditText txtAgenda, txtLocation;
    Button btnSubmit;
    /**
     * Filled by the submit handler or the reason dialog and read by the background tasks.
     * start_date and end_date join the date text and one time text with a single space, so a date
     * text D and a start time T give "D T".
     */
    String updatedate, start_date, end_date, agenda, contact_id,
            appointment_status, formattedStartDate, formattedEndDate, dateUpdated, comments;
    String clientId, contactid, appointmentCategory;

    AllMethods am = new AllMethods(this);

    /**
     * Only LoadClientList reads currentTask, and both values lead to the same contact fetch there.
     */
    enum Task {
        GET_CONTACTS, SAVE_FOLLOWUPS
    }

    Task currentTask;
    /**
     * These ids are final with constant initializers so that onCreateDialog can use them as case
     * labels. The values used there must stay distinct.
     */
    final int DATE_PICKER_FROM = 0, DATE_PICKER_TO = 1;
    final int TIME_FROM = 999, TIME_TO = 998;
    /**
     * Last picked date and time parts, written by setCurrentDate and the picker listeners. month
     * is zero-based, as Calendar and DatePicker give it.
     */
    private int year, day, month, hour, minute;
    /**
     * Replaced as a whole by LoadClientList when the fetch returns a value. Contact spinner
     * positions index straight into this list, and the submit handler relies on that.
     */
    List<ClientContactEntity> clientContatsList = new ArrayList<>();
    /**
     * Stays null until SettingsWorker finishes, so the submit handler checks it before reading
     * requestAppointmentLocation.
     */
    CustomerSetting setting;
    /**
     * Holds the appointment_locations entries in resource order. showLocationRequest feeds the
     * same array to the spinner, so a spinner position maps directly to an entry here.
     */
    List<String> appointmentLocationsList;
    Spinner spnAppointmentLocations;
    Location currentLocation;
    /**
     * Starts as the first location entry and then follows the spinner. It is compared
     * case-insensitively with "Offsite" to decide whether a venue and coordinates are required and
     * sent.
     */
    private String locationType;
    TextInputLayout inputConatiner;

    /**
     * Sent as opportunityId with a new appointment, and null when the intent carries no such
     * extra.
     */
    String opportunityId = null;

    private LinearLayout locationContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_setup);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // onPostExecute runs on the main thread, and that cannot happen until onCreate returns, so
        // locationContainer and the spinner are already assigned when showLocationRequest uses
        // them.
        new SettingsWorker().execute();

        txtDate = findViewById(R.id.startdate);
        txtStartTime = findViewById(R.id.enddate);
        txtAgenda = findViewById(R.id.agenda);
        txtEndTime = findViewById(R.id.endtime);
        btnSubmit = findViewById(R.id.btn_submit);
        SpnClientContact = findViewById(R.id.spn_clientcontact);
        spnAppointmentLocations = findViewById(R.id.spn_appointmentLocation);
        locationContainer = findViewById(R.id.locationContainer);
        inputConatiner = findViewById(R.id.inputContainer);
        txtLocation = findViewById(R.id.meetingVenue);

        opportunityId = getIntent().getStringExtra("com.ralrazo.androidapp.Opportunity");
        // Arrays.asList returns a fixed-size list backed by the resource array.
        appointmentLocationsList = Arrays.asList(getResources().getStringArray(R.array.appointment_locations));
        // With an empty array, get(0) would throw, so the default is set only when there is an
        // entry.
        if(!appointmentLocationsList.isEmpty())
            locationType = appointmentLocationsList.get(0);
        // Captured once here. The Offsite branches of both tasks later read its latitude and
        // longitude.
        currentLocation = appContext.getCurrentLocation();

        // Reschedule mode pre-fills the agenda and date from stored values and takes the category
        // from the intent. Only the reschedule request sends that category.
        if (am.getRescheduleStatus().equals(true)) {
            txtAgenda.setText(am.getAppointmentAgenda());
            txtAgenda.setTextColor(getResources().getColor(R.color.colorForeground));
            txtDate.setText(am.getAppointmentStartDate());
            appointmentCategory = this.getIntent().getStringExtra("Ralrazo_Appointment_Category");
        } else {
            txtAgenda.setText("");
        }

        // Each click opens the dialog that onCreateDialog maps to that id.
        txtDate.setOnClickListener(v -> showDialog(DATE_PICKER_FROM));
        txtStartTime.setOnClickListener(v -> showDialog(TIME_FROM));
        txtEndTime.setOnClickListener(v -> showDialog(TIME_TO));
        btnSubmit.setText("Set Appointments");
        btnSubmit.setOnClickListener(v -> {

            // Both strings reuse the single date text, so start and end always fall on the same
            // day and differ only in their time part.
            start_date = txtDate.getText().toString().concat(" ").concat(txtStartTime.getText().toString());
            end_date = txtDate.getText().toString().concat(" ").concat(txtEndTime.getText().toString());
            agenda = txtAgenda.getText().toString();
            // The pattern reads day, month, year and then a 24-hour time, which matches what
            // setCurrentDate, the date listener and pad produce.
            DateFormat formatter = new SimpleDateFormat("d/MM/yyyy HH:mm");
            Date dateStart = null;
            Date dateEnd = null;
            // A parse failure is ignored, which leaves the matching Date null when it is passed to
            // Utility.formatDateTime below.
            try {
                dateStart = formatter.parse(start_date);
                dateEnd = formatter.parse(end_date);
            } catch (Exception e) {
            }

            formattedStartDate = Utility.formatDateTime(dateStart);
            formattedEndDate = Utility.formatDateTime(dateEnd);
            // getSelectedItemPosition gives -1 when nothing is selected, for example before
            // LoadClientList has set an adapter. The range check stops the get below from throwing
            // in that case.
            int contactPosition = SpnClientContact.getSelectedItemPosition();
            if (contactPosition < 0 || contactPosition >= clientContatsList.size()) {
                Utility.showToasty(this, "Please select a contact");
                return;
            }
            contact_id = clientContatsList.get(contactPosition).id;

            // Fields are checked in order: date, start time, end time, agenda. Only the first
            // empty one gets an error, and nothing is sent until all four have text.
            if (!txtDate.getText().equals("") && txtDate.getText().length() > 0) {
                if (!txtStartTime.getText().equals("") && txtStartTime.getText().length() > 0) {
                    if (!txtEndTime.getText().equals("") && txtEndTime.getText().length() > 0) {
                        if (!txtAgenda.getText().equals("") && txtAgenda.getText().length() > 0) {
                            // The venue is demanded only when settings have loaded, a location is
                            // requested and the chosen type is Offsite. Otherwise the else branch
                            // runs the same reschedule-or-create steps without the venue check.
                            if(setting != null && setting.requestAppointmentLocation && locationType.equalsIgnoreCase("Offsite")) {
                                if(txtLocation.getText().toString().trim().isEmpty())
                                    txtLocation.setError("Meeting venue for offsite is required");
                                else {
                                    // A reschedule goes straight to the reason dialog, without the
                                    // time-order checks below, which run only for a new
                                    // appointment.
                                    if (am.getRescheduleStatus()) {
                                        showRescheduleReasonDialog();
                                    } else {
                                        try {
                                            // Formatting each Date to HH:mm and parsing it back
                                            // drops the date part, so only clock times are
                                            // compared. For example, an end of 09:00 against a
                                            // start of 14:30 compares as before and is rejected.
                                            SimpleDateFormat iso8601Format = new SimpleDateFormat("HH:mm");
                                            Date date1 = dateEnd;
                                            Date date2 = dateStart;
                                            if (iso8601Format.parse(iso8601Format.format((date1))).before(iso8601Format.parse(iso8601Format.format(date2))))
                                                Utility.showToasty(this, "Your end time comes before start time");
                                            else if (iso8601Format.parse(iso8601Format.format((date1))).equals(iso8601Format.parse(iso8601Format.format(date2))))
                                                Utility.showToasty(this, "Start time and end time cannot be the same");
                                            else {
                                                // Reached only when the end time is strictly later
                                                // than the start time.
                                                new CreateAppointment().execute();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else {
                                // Same steps as the Offsite branch minus the venue check. A change
                                // to the time rules has to be made in both copies.
                                if (am.getRescheduleStatus()) {
                                    showRescheduleReasonDialog();
                                } else {
                                    try {
                                        SimpleDateFormat iso8601Format = new SimpleDateFormat("HH:mm");
                                        Date date1 = dateEnd;
                                        Date date2 = dateStart;
                                        if (iso8601Format.parse(iso8601Format.format((date1))).before(iso8601Format.parse(iso8601Format.format(date2))))
                                            Utility.showToasty(this, "Your end time comes before start time");
                                        else if (iso8601Format.parse(iso8601Format.format((date1))).equals(iso8601Format.parse(iso8601Format.format(date2))))
                                            Utility.showToasty(this, "Start time and end time cannot be the same");
                                        else {
                                            new CreateAppointment().execute();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            txtAgenda.setError("Please provide Followup Agenda");
                        }
                    } else {
                        txtEndTime.setError("Please provide followup end time");
                    }
                } else {
                    txtStartTime.setError("Please provide followup start time");
                }
            } else {
                txtDate.setError("Please select start date");
            }
        });

        // Read before LoadClientList starts, because its doInBackground fetches contacts for this
        // id and both tasks send it as clientid.
        clientId = this.getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        currentTask = Task.GET_CONTACTS;

        // Puts today's date in txtDate so the form has a date even if the picker is never opened.
        setCurrentDate();
        new LoadClientList().execute();

        spnAppointmentLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // This index lookup holds because the spinner adapter is built from the same
               // appointment_locations array, so positions line up.
               locationType = appointmentLocationsList.get(position);
               // The venue input is visible only for OffSite, matched case-insensitively, and
               // hidden for every other entry.
               if(appointmentLocationsList.get(position).equalsIgnoreCase("OffSite")) {
                   inputConatiner.setVisibility(View.VISIBLE);
               }else {
                   inputConatiner.setVisibility(View.GONE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void populateSpinner(){
    }

    /**
     * SettingsWorker calls this only when a location is requested. Setting a non-empty adapter
     * makes the spinner select its first item, and onItemSelected then sets locationType and the
     * venue input's visibility.
     */
    private void showLocationRequest(){
        locationContainer.setVisibility(View.VISIBLE);

        String[] LOCATION_OPTIONS = getResources().getStringArray(R.array.appointment_locations);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, LOCATION_OPTIONS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnAppointmentLocations.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens MainActivity on top of this screen without finishing it, and still lets the
        // superclass handle the item afterwards.
        if(item.getItemId() == R.id.home){
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onclickAppointmentLocation(View view, int position) {

    }

    /**
     * Called by the legacy showDialog mechanism, which keeps the dialog per id and reuses it on
     * later opens. The pickers start from the values given by Utility.getDateComponent, and any id
     * without a case gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_FROM:
                return new DatePickerDialog(this, datePickerListener, Utility.getDateComponent(Utility.DateComponent.YEAR),
                        Utility.getDateComponent(Utility.DateComponent.MONTH),
                        Utility.getDateComponent(Utility.DateComponent.DAY));
            case TIME_FROM:
                // Passing false shows a 12-hour clock, but the listener still receives an hour
                // from 0 to 23, so the written text stays in 24-hour form.
                return new TimePickerDialog(this, timePickerListener,
                        Utility.getDateComponent(Utility.DateComponent.HOUR),
                        Utility.getDateComponent(Utility.DateComponent.MINUTE),
                        false);
            case TIME_TO:
                return new TimePickerDialog(this, timePickerListener2,
                        Utility.getDateComponent(Utility.DateComponent.HOUR),
                        Utility.getDateComponent(Utility.DateComponent.MINUTE),
                        false);
        }
        return null;
    }

    /**
     * Calendar months are zero-based, so month + 1 is shown, and indexes below 9 get a leading
     * zero. For example, index 2 gives "03". The day is not padded.
     */
    private void setCurrentDate() {
        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        if (month < 9) {
            String mm = "0".concat(String.valueOf(month + 1));
            txtDate.setText(new StringBuilder().append(day).append("/").append(mm).append("/").append(year));
        } else {
            txtDate.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
        }
    }

    /**
     * Writes the picked date into txtDate. Months below index 9 get a leading zero, and a
     * trailing space is appended in both branches.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the pick in the shared fields that setCurrentDate and the time listeners also
            // write.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into textview

            if (month < 9) {
                String mm = "0".concat(String.valueOf(month + 1));
                txtDate.setText(new StringBuilder().append(day).append("/").append(mm).append("/").append(year).append(" "));
            } else {
                txtDate.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
            }

        }
    };

    private final DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            if (month < 9) {
                String mm = "0".concat(String.valueOf(month + 1));
                txtStartTime.setText(new StringBuilder().append(day).append("/").append(mm).append("/").append(year).append(" "));
            } else {
                txtStartTime.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
            }
        }
    };

    /**
     * pad keeps both parts at two digits, so a pick of 9 hours and 5 minutes becomes "09:05",
     * which the submit handler's HH:mm pattern can read.
     */
    private final TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    txtStartTime.setText(new StringBuilder().append(pad(hour))
                            .append(":").append(pad(minute)));

                }
            };
    /**
     * Works like timePickerListener but writes the end time. Both listeners write the same hour
     * and minute fields, so those fields hold whichever time was set last.
     */
    private final TimePickerDialog.OnTimeSetListener timePickerListener2 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    txtEndTime.setText(new StringBuilder().append(pad(hour))
                            .append(":").append(pad(minute)));
                }
            };

    /**
     * Values from 0 to 9 get one leading zero, and values of 10 and above are returned unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * The callback clears the stored reschedule status, takes the selected item as the comments
     * text and starts RescheduleAppointment. formattedStartDate and formattedEndDate were already
     * set by the submit handler before this dialog opens.
     */
    private void showRescheduleReasonDialog() {
        BottomDialogDrawerFragment alertdialog = BottomDialogDrawerFragment.newInstance(
                "Rescheduling",
                "Please provide the reason why you are Rescheduling this appointment",
                (selectedItem) -> {
                    am.saveRescheduleStatus(false);
                    comments = (String) selectedItem;

                    new RescheduleAppointment().execute();
                });
        alertdialog.show(getSupportFragmentManager(), alertdialog.getTag());
    }

    /**
     * Ignores any execute arguments and builds the request entirely from activity fields set by
     * the submit handler.
     */
    public class CreateAppointment extends AsyncTask<String, Void, String> {
        String result = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AppointmentSetup.this);
            Utility.showProgressDialog("Posting...", dialog);
        }

        @Override
        protected String doInBackground(String... params) {
            // The map is sent as a POST through HttpClient.makeServiceCall. opportunityId may be
            // null when the intent had none.
            Map<String, String> data = new HashMap<>();
            data.put("action", "add_appointment");
            data.put("opportunityId", opportunityId);
            data.put("startDate", formattedStartDate);
            data.put("endDate", formattedEndDate);
            data.put("agenda", agenda);
            data.put("contactId", contact_id);
            data.put("email", Utility.getUserEmail(AppointmentSetup.this));
            data.put("clientid", clientId);
            data.put("client", "mobile");
            // A lowercased copy of the chosen location entry.
            data.put("locationType", locationType.toLowerCase());
            // Offsite adds the coordinates captured in onCreate and the trimmed venue text.
            if(locationType.equalsIgnoreCase("OffSite")) {
                data.put("initialLatitude", String.valueOf(currentLocation.getLatitude()));
                data.put("initialLongitude", String.valueOf(currentLocation.getLongitude()));
                data.put("meetingVenue", txtLocation.getText().toString().trim());
            }

            result = new HttpClient(AppointmentSetup.this).makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST , data);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.hideProgressDialog(dialog);
            // Only the exact body "added" counts as success. That opens AppointmentsActivity with
            // APPOINTMENT_CREATED set to true and finishes this screen. A null or any other body
            // shows the error toast and keeps the form.
            if (result != null && result.equals("added")) {
                Utility.showToasty(AppointmentSetup.this, "Appointment successfully created");
                Intent intent = new Intent(AppointmentSetup.this, AppointmentsActivity.class);
                intent.putExtra("APPOINTMENT_CREATED", true);
                startActivity(intent);
                finish();
            } else {
                Utility.showToasty(AppointmentSetup.this, "An error occurred placing the appointment");
            }
        }
    }

    /**
     * Sends the new times and the reason for the appointment whose id is stored, reusing the
     * location rules of CreateAppointment.
     */
    public class RescheduleAppointment extends AsyncTask<String, Void, String> {
        String result = "";
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AppointmentSetup.this);
            Utility.showProgressDialog("Rescheduling...", dialog);
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> data = new HashMap<>();
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Calendar date = Calendar.getInstance();
            // dateUpdated is the current time as formatted by Utility.formatDateTime. If that
            // throws, the field keeps its earlier value.
            try {
                dateUpdated = Utility.formatDateTime(date.getTime());
            } catch (Exception e) {
            }
            data.put("action", "reschedule_appointment");
            // The appointment id comes from the stored value read through am, not from this form.
            data.put("appointmentId", am.getAppointmentID());
            data.put("startDate", formattedStartDate);
            data.put("endDate", formattedEndDate);
            data.put("dateUpdated", dateUpdated);
            data.put("comments", comments);
            data.put("email", Utility.getUserEmail(AppointmentSetup.this));
            data.put("clientid",clientId);
            data.put("appointment_category", appointmentCategory);
            data.put("locationType", locationType.toLowerCase());
            // The same Offsite extras as a new appointment: device coordinates and the trimmed
            // venue.
            if(locationType.equalsIgnoreCase("OffSite")) {
                data.put("initialLatitude", String.valueOf(currentLocation.getLatitude()));
                data.put("initialLongitude", String.valueOf(currentLocation.getLongitude()));
                data.put("meetingVenue", txtLocation.getText().toString().trim());
            }

            result = new HttpClient(AppointmentSetup.this).makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST , data);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.hideProgressDialog(dialog);
            am.saveRescheduleStatus(false);
            // Success needs the exact body "rescheduled". Unlike creation, no extra is put on the
            // AppointmentsActivity intent.
            if ("rescheduled".equals(result)) {
                Utility.showToasty(AppointmentSetup.this, "Rescheduled");
                am.saveRescheduleStatus(false);
                Intent intent = new Intent(AppointmentSetup.this, AppointmentsActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utility.showToasty(AppointmentSetup.this, "an error occurred rescheduling the appointment");
            }

        }
    }


    /**
     * Fetches the contacts for clientId and binds them to the contact spinner. ArrayAdapter shows
     * each entity through its toString.
     */
    private class LoadClientList extends AsyncTask<Void, Void, Void> {

        /**
         * Built when the task object is created, which happens on the main thread in onCreate.
         */
        ProgressDialog dg = new ProgressDialog(AppointmentSetup.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dg.setMessage("Loading Contacts...");
            dg.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (currentTask == Task.GET_CONTACTS || currentTask == Task.SAVE_FOLLOWUPS) {
                Response rsp = new Client(AppointmentSetup.this).getClientContacts(clientId);
                // On a null value the earlier list is kept, which is empty at first, so the
                // spinner still gets an adapter.
                if (rsp.value != null) {
                    clientContatsList = (List<ClientContactEntity>) rsp.value;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dg.dismiss();

            ArrayAdapter<ClientContactEntity> adapter = new ArrayAdapter<ClientContactEntity>(AppointmentSetup.this,android.R.layout.simple_spinner_item, clientContatsList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpnClientContact.setAdapter(adapter);
        }
    }

    /**
     * Loads the customer settings into setting off the main thread. onPostExecute shows the
     * location picker only when requestAppointmentLocation is true.
     */
    class SettingsWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SalesRep salesRep = new SalesRep(AppointmentSetup.this);
            setting = salesRep.getCustomerSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (setting.requestAppointmentLocation)
                showLocationRequest();
        }
    }
}
