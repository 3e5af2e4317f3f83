/*
 * Shows a sales rep's appointments for a date typed or picked in a text field, loaded through
 * AppointmentsViewModel into a RecyclerView, and runs the actions offered on a tapped appointment.
 * A tap copies the appointment into activity fields and AllMethods storage, checks Room for an
 * active time off, then either opens guided calls or builds feature options for a bottom drawer.
 * Most options start another screen. Check-in, check-out, cancel, remarks and directions instead
 * set currentTask and run AppointmentsDetailWorker, whose background and UI phases both switch on
 * that field and may chain a further worker. Check-in and check-out compare device and client
 * coordinates against a configured distance. Time off is posted to the server and mirrored in a
 * local Room table.
 */
package com.ralrazo.apps.androidapp.activities.appointments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.AllMethods;
import com.ralrazo.apps.androidapp.AppointmentDetailActivity;
import com.ralrazo.apps.androidapp.AppointmentDirectionsActivity;
import com.ralrazo.apps.androidapp.AppointmentFactory;
import com.ralrazo.apps.androidapp.AppointmentNotesActivity;
import com.ralrazo.apps.androidapp.AppointmentSetup;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.Details;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.ExtraAppointmentDetails;
import com.ralrazo.apps.androidapp.FollowupSetup;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;
import com.ralrazo.apps.androidapp.adapters.LocationsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.core.RetainedFragment;
import com.ralrazo.apps.androidapp.data.dto.TimeOff;
import com.ralrazo.apps.androidapp.data.entities.AutomaticCheckoutSetting;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.models.TimeOffModel;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.dialogs.ClientContactsDialog;
import com.ralrazo.apps.androidapp.dialogs.TimeOffDialog;
import com.ralrazo.apps.androidapp.dialogs.bottom_dialog_drawer.BottomDialogDrawerFragment;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.guided_calls.appointments.AppointmentAdapter;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.objectives.ObjectiveActivity;
import com.ralrazo.apps.androidapp.repositories.TimeoffRepository;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.AppointmentsViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interfaces let dialogs and adapters call back into this activity: a location-accuracy
 * cancel, the client-contacts dialog's positive and negative buttons (the positive one resumes a
 * pending check-in), time-off start and finish, and taps on an appointment-location row.
 */
public class AppointmentsActivity extends BaseActivity implements LocationAccuracyDialog.LocationAccuracyDialogListener, ClientContactsDialog.NoticeDialogListener, TimeOffDialog.TimeOffDialogListener, LocationsAdapter.LocationInterface{

    /**
     * Static, so it is shared by every instance of this activity. It is cleared when an
     * appointment is tapped for options and set after a successful check-in or check-out.
     */
    public static boolean refreshAppointments;
    /**
     * Raw appointment rows, one map per JSON object keyed by the KEY_ constants. The list workers
     * fill it and hand it to the retained fragment.
     */
    ArrayList<Map<String, String>> package_list;
    AppointmentsViewModel viewModel;
    LocationAccuracyDialog locationAccuracyDialog;
    RetainedFragment dataFragment;
    /**
     * Details objects built from the same JSON objects as package_list, in the same order.
     */
    ArrayList<Details> ClientDetails;
    /**
     * onActivityResult matches this code to read a returned "notes" extra and submit it as client
     * remarks.
     */
    private final int REQUEST_CODE = 7;
    RalrazoApplication appContext;
    FragmentManager fm;
    /**
     * Fragment tag used both to find an existing RetainedFragment and to add a new one, so the two
     * lookups stay paired.
     */
    private static final String TAG_TASK_FRAGMENT = "appointments";
    /**
     * Written by the list workers in doInBackground and read again in onPostExecute, so the
     * outcome travels through this field rather than through the task's return value.
     */
    String response;
    /**
     * dateString1 holds the date text the current action works on, in dd/MM/yyyy form, possibly
     * with a trailing space from the picker. dateString2 keeps the last picked date.
     */
    String dateString1, dateString2, appointmentId, checkInTime;
    /**
     * Copied from the tapped appointment in handleClick and read later by the option handlers and
     * workers. Every option path depends on handleClick having filled them first.
     */
    String clientId, status, appointmentCategory, appointmentLocation, initLatitude, initLongitude, opportunityId, comments, appointmentDate, appointmentOriginalNotes;
    TextView txtDate;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView lstAppointments;
    AppointmentAdapter listAdapter;
    /**
     * Backing list for the adapter, refilled in place by appointmentsObserver. startTimeOff scans
     * it for appointments in session.
     */
    List<SalesRepAppointmentEntity> salesRepAppointments = new ArrayList<>();
    /**
     * Chooses the branch in both doInBackground and onPostExecute of AppointmentsDetailWorker. It
     * must be set before execute(), and the UI phase reads it again, so a change made in between
     * changes how the result is handled.
     */
    Task currentTask;
    /**
     * Static lock held while onPostExecute evaluates a GETCLIENTDETAILS result.
     */
    private static final Object checkinLock = new Object();
    /**
     * Filled by SettingsWorker off the main thread and then pushed into the view model. It is
     * separate from the field named setting, which the option and check-in code reads.
     */
    private CustomerSetting mSetting;
    /**
     * Set from the view model's settings observer. When true, check-in skips the client-details
     * completeness check and goes straight to the server call.
     */
    private boolean mHideOptionalFields;

    /**
     * Matches the trimmed label of the tapped row against "OnSite", "OffSite" and "Online". OnSite
     * runs the distance-checked check-in, OffSite first asks for a venue, and Online checks in
     * directly. A label matching none of them does nothing. Any exception, such as an index
     * outside the list, is only printed.
     */
    @Override
    public void onclickAppointmentLocation(View view, int position) {
        try {
            if (appointmentLocationsList.get(position).trim().equals("OnSite")) {
                appointmentLocationDialog.dismiss();
                proceedToCheckin(Task.GETCLIENTDETAILS);
            }
            if (appointmentLocationsList.get(position).trim().equals("OffSite")) {
                appointmentLocationDialog.dismiss();
                showOffSiteInputDialog();
            }
            if (appointmentLocationsList.get(position).trim().equals("Online")) {
                appointmentLocationDialog.dismiss();
                proceedToCheckin(Task.CHECK_INTO_ONLINE_APPOINTMENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the venue of an off-site meeting before checking in. The dialog cannot be cancelled
     * by touching outside it, so it closes only through its own buttons.
     */
    private void showOffSiteInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewInflated = getLayoutInflater().inflate(R.layout.custom_offsite_location_input, null);
        builder.setView(viewInflated);
        TextInputEditText editText = viewInflated.findViewById(R.id.locationInput);
        // A null listener here is replaced once the dialog is shown. With the default listener,
        // the dialog would close even when the field is empty.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", (dialog, which) -> locationInputDialog.dismiss());
        locationInputDialog = builder.create();
        locationInputDialog.setCancelable(false);
        // The button exists only after show(), so its validating click handler is attached in the
        // show listener.
        locationInputDialog.setOnShowListener(dialog -> {
            Button button = locationInputDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                String locationText1 = editText.getText().toString();
                // Input of only spaces counts as empty and is refused with an error on the field.
                if (locationText1.trim().isEmpty()) {
                    editText.setError("Required");
                } else {
                    // The untrimmed text is kept. The OffSite check-in sends it as meetingVenue.
                    locationText = editText.getText().toString();
                    Log.e("onClick: ", locationText);
                    // The check-in worker is started before the dialog closes. It reads
                    // locationText, which has already been set at this point.
                    proceedToCheckin(Task.CHECK_INTO_OFFSITE_APPOINTMENT);
                    locationInputDialog.dismiss();
                }
            });
        });
        locationInputDialog.show();
    }

    /**
     * Declared null here and assigned in onCreate. Every later observe() call, from the text
     * watcher, refresh and the INITIALIZE task, passes this same observer.
     */
    Observer<List<SalesRepAppointmentEntity>> appointmentsObserver = null;
    /**
     * Names of the JSON fields that both list workers read from each appointment object. A missing
     * field makes getString throw, which stops parsing.
     */
    String KEY_ID = "Id";
    String KEY_CLIENTNAME = "ClientName";
    String KEY_OPPRORTUNITY_VALUE = "EstimatedOpportunityValue";
    String KEY_STARTDATE = "StartDate";
    String KEY_ENDDATE = "EndDate";
    String KEY_DATEPLACED = "DatePlaced";
    String KEY_STATUS = "Status";

    String KEY_CONTACTPERSONNAME = "ContactPersonName";
    String KEY_CONTACTPERSONTELEPHONE = "ContactPersonTelephone";
    String KEY_AGENDA = "Agenda";
    String KEY_CHEKINTIME = "checkinTime";
    String KEY_REMARKS = "ClientRemarks";
    /**
     * Initialised with ctx() when the fields are set up and replaced with an instance for this
     * activity in onCreate. It stores the selected appointment's details, which the workers read
     * back through getAppointmentID.
     */
    AllMethods am = new AllMethods(ctx());
    AppointmentsWorker appointmentsWorker;
    PastAppointmentsWorker pastAppointmentsWorker;
    /**
     * Client of the selected appointment, set by getCurrentClient and CurrentClientWorker. A
     * failed lookup leaves it unchanged, so only the checkout lookup clears it beforehand.
     */
    ClientEntity currentClient = null;
    /**
     * Status text from a failed client lookup or from a checkout call. AppointmentsDetailWorker
     * declares its own result field, which hides this one inside the worker, so the worker names
     * this one explicitly.
     */
    String result = null;
    private Response currentClientResponse;
    /**
     * checkingOut blocks a second checkout while one is running, and every failure path clears it.
     * enableCheckOut controls whether the checkout option is offered. It is turned off when an
     * on-premise checkout starts and after a successful one, and turned back on after failures.
     */
    boolean searchingLocation = false, checkingOut = false, enableCheckOut = true;
    CustomerSetting setting;
    private AlertDialog locationInputDialog;
    AutomaticCheckoutSetting automaticCheckoutSetting;
    Location currentLocation;
    /**
     * Distance to the appointment from the last checkout check, truncated to whole metres.
     */
    int distancetoAppointmentGlobal;
    /**
     * Loaded from the appointment_locations string array in onCreate. The labels must match the
     * three strings that onclickAppointmentLocation tests.
     */
    private List<String> appointmentLocationsList;
    /**
     * Months arrive zero-based, so one is added, and months one to nine get a leading zero. The
     * day is not padded and a space is appended. For example, day 5, selectedMonth 2 and year Y
     * give "5/03/Y ", and selectedMonth 10 gives "5/11/Y ". Setting the text fires the text
     * watcher, which reloads the list.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            if (selectedMonth < 9) {
                txtDate.setText(selectedDay + "/" + ("0".concat(String.valueOf(selectedMonth + 1))) + "/" + selectedYear + " ");
            } else {
                txtDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear + " ");
            }
            dateString2 = txtDate.getText().toString();
        }
    };
    private LocationsAdapter locationsAdapter;
    private AlertDialog appointmentLocationDialog;
    /**
     * Venue typed for an off-site check-in, sent as meetingVenue.
     */
    private String locationText;
    /**
     * Distance limit used in the last off-site checkout check, in metres.
     */
    private double prox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remaining steps depend on the views in this layout, so it is set first.
        setContentView(R.layout.activity_appointments_listview);
        RelativeLayout r1 = findViewById(R.id.relLayout);
        r1.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // onPostExecute is posted to the main thread, so it runs only after onCreate returns, by
        // which time viewModel has been assigned below.
        new SettingsWorker().execute();
        am = new AllMethods(this);
        ClientDetails = new ArrayList<>();
        package_list = new ArrayList<>();
        lstAppointments = findViewById(R.id.list);
        txtDate = findViewById(R.id.txt_datefrom);
        // The date is set before the text watcher is attached, so this first value does not start
        // a load. The first load comes from refresh in onResume.
        setCurrentDate();
        package_list.clear();
        ClientDetails.clear();
        appContext = ((RalrazoApplication) getApplicationContext());
        fm = getSupportFragmentManager();
        // Null on a first start. setCurrentAppointments creates and adds the fragment on first
        // use.
        dataFragment = (RetainedFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);

        swipeRefreshLayout = findViewById(R.id.swipetorefresh);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // Clears dateString1 and opens a picker preset to today's year, month and day from
        // Utility.
        txtDate.setOnClickListener(v -> {
            dateString1 = "";
            new DatePickerDialog(AppointmentsActivity.this, datePickerListener,
                    Utility.getDateComponent(Utility.DateComponent.YEAR),
                    Utility.getDateComponent(Utility.DateComponent.MONTH),
                    Utility.getDateComponent(Utility.DateComponent.DAY)).show();
        });
        // Each change to the date text clears the parsed lists and observes the view model's
        // appointments for the new text with the shared observer.
        txtDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                package_list.clear();
                ClientDetails.clear();
                dateString1 = s.toString();
                viewModel.getAppointments(dateString1).observe(AppointmentsActivity.this, appointmentsObserver);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // A tap first checks that the date field parses as a date, and stops with a toast if not.
        // It then stores the tapped appointment through AllMethods. If the customer settings are
        // not loaded yet, it loads them on a worker thread and continues on the UI thread, because
        // handleClick reads setting.enableGuidedCalls.
        listAdapter = new AppointmentAdapter(getBaseContext(), item -> {
            String date = txtDate.getText() != null && !txtDate.getText().toString().trim().isEmpty() ? txtDate.getText().toString() : "";
            dateString1 = date;
            if (dateString1.isEmpty()) {
                Utility.showToasty(this, "Enter a valid date in dd/mm/yyyy");
                return;
            }
            try {
                Utility.parseDateString(dateString1);
            } catch (ParseException e) {
                Utility.showToasty(this, "Enter a valid date in dd/mm/yyyy");
                return;
            }
            // Items reaching this callback are cast to SalesRepAppointmentEntity, the type the
            // observer supplies to the adapter.
            SalesRepAppointmentEntity cd = (SalesRepAppointmentEntity) item;
            am.saveClientName(cd.ClientName);
            am.saveAppointmentID(cd.Id);
            am.saveAppointmentAgenda(cd.Agenda);
            am.saveAppointmentNotes(cd.ClientRemarks);
            am.saveContactPerson(cd.ContactPersonName);
            am.saveContactPhone(cd.ContactPersonTelephone);
            am.saveAppointmentStartDate(cd.DatePlaced);
            if (setting == null) {
                new Thread(() -> {
                    setting = new SalesRep(this).getCustomerSettings();
                    runOnUiThread(() -> shouldShowOptions(cd));
                }).start();
                return;
            }
            shouldShowOptions(cd);
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        lstAppointments.setLayoutManager(mLayoutManager);
        lstAppointments.setAdapter(listAdapter);
        // The view model is scoped to this activity. fetchAgendas and the observers below need it,
        // so they follow this line.
        viewModel = ViewModelProviders.of(this).get(AppointmentsViewModel.class);
        viewModel.getSettings().observe(this, customerSetting -> mHideOptionalFields = customerSetting.hideOptionalClientDetails);
        fetchAgendas();
        // Replaces the list contents with each emission and stops the refresh spinner. The spinner
        // is turned on at the end of onCreate and by the menu refresh.
        appointmentsObserver = appointmentEntities -> {
            salesRepAppointments.clear();
            salesRepAppointments.addAll(appointmentEntities);
            lstAppointments.setHasFixedSize(true);
            listAdapter.setSalesRepAppointments(salesRepAppointments);
            swipeRefreshLayout.setRefreshing(false);
        };

        // pDialog is inherited from BaseActivity. A dialog left from an earlier state is hidden
        // here.
        if (pDialog != null) {
            hideLoadingDialog();
        }

        swipeRefreshLayout.setRefreshing(true);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        appointmentLocationsList = Arrays.asList(getResources().getStringArray(R.array.appointment_locations));
    }

    /**
     * Reads every stored time-off row on a background thread. With none, the tap goes on to
     * handleClick. While any time off is stored, only an appointment of category "timeout" whose
     * status contains "progress" reacts, by opening the time-off dialog, and other taps do
     * nothing.
     */
    private void shouldShowOptions(SalesRepAppointmentEntity cd) {
        new Thread(() -> {
            List<TimeOffModel> timeoff = appContext.ralrazoRoomDatabase.TimeoffDao().getAllTimeoff();
            if (timeoff.isEmpty()) {
                runOnUiThread(() -> handleClick(cd));
            } else {
                if (cd.AppointmentCategory.equalsIgnoreCase("timeout") && cd.Status.toLowerCase().contains("progress")) {
                    runOnUiThread(this::startTimeOff);
                }
            }
        }).start();
    }

    /**
     * Loads agendas only when the view model's list is empty, so a configuration change reuses
     * them. The placeholder "Select agenda" is inserted first, so it is at index 0 ahead of the
     * repository's values.
     */
    private void fetchAgendas() {
        TimeoffRepository repository = new TimeoffRepository();
        if (viewModel.agendas.size() < 1) {
            try {
                new Thread(() -> {
                    viewModel.agendas.clear();
                    viewModel.agendas.add("Select agenda");
                    viewModel.agendas.addAll(repository.getAgendas(getBaseContext()));
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The guided-calls screen opens only when the date in use equals today in dd/MM/yyyy form,
     * guided calls are enabled and the status contains "session" (case-insensitive). Any other tap
     * copies the appointment into fields and shows the options drawer.
     */
    private void handleClick(SalesRepAppointmentEntity cd) {
        DateFormat current = new SimpleDateFormat("dd/MM/yyyy");
        if (current.format(new Date()).equals(dateString1) && setting.enableGuidedCalls && cd.Status.toLowerCase().contains("session")) {
            appContext.setActiveGuidedCallClientId(cd.ClientId);
            Intent intent = new Intent(this, GuidedCallsActivity.class);
            intent.putExtra("Ralrazo_Appointment_Category", cd.AppointmentCategory);
            intent.putExtra("Ralrazo_Appointment_Id", cd.Id);
            intent.putExtra("Ralrazo_Appointment_location", cd.appointmentLocation);
            intent.putExtra("Ralrazo_Appointment_initLatitude", cd.initialLatitude);
            intent.putExtra("Ralrazo_Appointment_initLongitude", cd.initialLongitude);
            intent.putExtra("Ralrazo_Appointment_checkinTime", cd.checkinTime);
            startActivity(intent);
        } else {
            clientId = cd.ClientId;
            // A null status becomes an empty string, so the later toLowerCase checks in option
            // loading and checkout do not fail. An empty status matches none of the status rules.
            status = cd.Status == null ? "" : cd.Status;
            appointmentCategory = cd.AppointmentCategory;
            appointmentLocation = cd.appointmentLocation;
            initLatitude = cd.initialLatitude;
            initLongitude = cd.initialLongitude;
            appointmentId = cd.Id;
            opportunityId = cd.OpportunityId;
            // The date text is kept as typed, which can include the picker's trailing space. The
            // option loaders remove spaces before parsing it.
            appointmentDate = dateString1;
            appointmentOriginalNotes = cd.ClientRemarks;
            checkInTime = cd.checkinTime;
            refreshAppointments = false;
            getOptions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_refresh_settings, menu);
        return true;
    }

    /**
     * Handles the refresh, home and time-off items. The superclass still receives every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refreshappointments) {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        } else if (id == R.id.home) {
            goHome();
        } else if (id == R.id.timeoff) {
            startTimeOff();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first scan, on the UI thread, refuses when any appointment's status equals "in session"
     * ignoring case. A background thread then fills the dialog from the first stored time-off row,
     * if any. It scans again with a case-sensitive "session" match, showing one message per match,
     * and opens the dialog only when nothing matched.
     */
    private void startTimeOff() {
        for (SalesRepAppointmentEntity sale : salesRepAppointments) {
            if (sale.Status.equalsIgnoreCase("in session")) {
                Utility.showToasty(getBaseContext(), "You have active appointment");
                return;
            }
        }

        TimeOff item = new TimeOff();
        FragmentManager fragmentManager = getSupportFragmentManager();
        new Thread(() -> {
            List<TimeOffModel> timeoff = appContext.ralrazoRoomDatabase.TimeoffDao().getAllTimeoff();
            if (!timeoff.isEmpty()) {
                // Only the first stored row is used. The finish flow deletes all rows at once.
                TimeOffModel timeOffModel = timeoff.get(0);
                item.agenda = timeOffModel.getAgenda();
                item.checkin = timeOffModel.getStartTime();
                item.notes = timeOffModel.getNotes();
                item.id = timeOffModel.getId();
                item.checkin = timeOffModel.getStartTime();
            }
            boolean hasNoOngoingAppointment = true;
            for (SalesRepAppointmentEntity appointmentEntity : salesRepAppointments) {
                if (appointmentEntity.Status.contains("session")) {
                    displayFeedback("You have an ongoing appointment.");
                    hasNoOngoingAppointment = false;
                }
            }
            if (hasNoOngoingAppointment) {
                TimeOffDialog dialog = new TimeOffDialog(viewModel.agendas, item);
                dialog.show(fragmentManager, "timeoff_dialog");
                dialog.setCancelable(false);
            }
        }).start();
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * The field's text must parse as a date, otherwise a toast is shown and nothing loads. Each
     * successful call adds another observation of the view model's data with the shared observer.
     */
    private void refresh() {
        CharSequence date = txtDate.getText();
        if (date == null) {
            Utility.showToasty(this, "Select a valid date");
            return;
        }

        try {
            Utility.parseDateString(date.toString());
        } catch (ParseException e) {
            Utility.showToasty(this, "Select a valid date in dd/mm/yyyy");
            return;
        }

        // A fresh progress dialog is assigned but not shown. The list workers and
        // hideLoadingDialog reference pDialog later, and this keeps it from being null.
        pDialog = new ProgressDialog(this);
        dateString1 = date.toString();
        viewModel.getAppointments(dateString1).observe(AppointmentsActivity.this, appointmentsObserver);
    }

    /**
     * Uses Utility's day/month/year formatter so the text parses in refresh and the click handler.
     */
    private void setCurrentDate() {
        String currentDate = Utility.formatDateToDayMonthYear(new Date());
        txtDate.setText(currentDate);
    }

    /**
     * Opens the appointment detail screen. The View argument is not read.
     */
    public void appointmentClicked(View v) {
        startActivity(new Intent(this, AppointmentDetailActivity.class));
    }

    /**
     * Safe to call from any thread because it posts to the UI thread. The OK button repeats the
     * message as a long toast.
     */
    public void showAlert(final String title, final String message) {
        this.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentsActivity.this);
            builder.setTitle(title);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> Toasty.info(getApplicationContext(), message, Toasty.LENGTH_LONG).show());
            AlertDialog alert = builder.create();
            alert.show();
        });
    }

    /**
     * Adds the retained fragment under TAG_TASK_FRAGMENT once, then hands it the current rows.
     */
    private void setCurrentAppointments(List<Map<String, String>> appointments) {
        if (dataFragment == null) {
            dataFragment = new RetainedFragment();
            fm.beginTransaction().add(dataFragment, TAG_TASK_FRAGMENT).commit();
        }
        dataFragment.setData(appointments);
    }


    /**
     * Reloads on every return to the foreground, so changes made in screens started from here show
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();


        refresh();
    }

    /**
     * onStop and onDestroy both stop the workers. A second call cancels tasks that are already
     * cancelled and hides an already hidden dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopActivity();
    }

    /**
     * cancel(true) requests interruption of a list worker that is still running. An exception here
     * is printed, and the loading dialog is still hidden afterwards.
     */
    private void stopActivity() {
        try {
            if (appointmentsWorker != null) {
                appointmentsWorker.cancel(true);
            }

            if (pastAppointmentsWorker != null) {
                pastAppointmentsWorker.cancel(true);
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        hideLoadingDialog();

    }

    /**
     * Uses the application's active feature when its code is the Appointments feature. The options
     * configured for it are filtered by loadSelectedOptions, and if it has none, built-in defaults
     * are used. Otherwise the Appointments feature is looked up among the unit's modules.
     */
    private void getOptions() {
        Feature feature = ((RalrazoApplication) getApplication()).activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();
        if (feature != null) {
            boolean isAppointment = feature.getCode().equals(FeatureConstants.Appointments);
            if (isAppointment) {
                if (feature.getFeatureOptions() != null && !feature.getFeatureOptions().isEmpty()) {
                    showOptions(feature, loadSelectedOptions(feature.getFeatureOptions()));
                } else {
                    showOptions(feature, loadDefaultOptions(activeFeatureOptions));
                }
            } else {
                refreshOptions(activeFeatureOptions);
            }
        } else {
            refreshOptions(activeFeatureOptions);
        }
    }

    /**
     * With no cached modules, fetches them off the UI thread for the user's email and posts a
     * drawer for each Appointments feature found. With a cache, it walks the cached modules
     * instead. A module list holding more than one Appointments feature opens more than one
     * drawer.
     */
    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        showLoadingDialog("Getting options...");
        if (appContext.modules == null || appContext.modules.isEmpty()) {
            new Thread(() -> {
                List<Module> modules = new ModuleApiClient(ctx()).getUnitModules(Utility.getUserEmail(ctx()));
                for (Module module : modules) {
                    if (module.getModuleFeatures() != null && module.getModuleFeatures().size() > 0) {
                        for (Feature feature : module.getModuleFeatures()) {
                            if (feature.getCode().equals(FeatureConstants.Appointments)) {
                                AppointmentsActivity.this.runOnUiThread(() -> {
                                    AppointmentsActivity.this.showOptions(feature, loadSelectedOptions(feature.getFeatureOptions()));
                                    AppointmentsActivity.this.hideLoadingDialog();
                                });
                            }
                        }
                    }
                }
                hideLoadingDialog();
            }).start();
        } else {
            for (Module module : appContext.modules) {
                if (module.getModuleFeatures() == null) continue;
                for (Feature feature : module.getModuleFeatures()) {
                    if (feature.getCode().equals(FeatureConstants.Appointments)) {
                        runOnUiThread(() -> {
                            showOptions(feature, loadSelectedOptions(feature.getFeatureOptions()));
                            hideLoadingDialog();
                        });
                    }
                }
            }
            hideLoadingDialog();
        }
    }

    /**
     * Parses the appointment date as dd/MM/yyyy after removing spaces, leaving
     * chosenAppointmentDate null if parsing fails. It then keeps configured options by status and
     * date. Notes need an appointment date later than now, and since the parsed value is midnight
     * of that day, only dates after today pass. Check-in and cancel need a pending status. While
     * enableCheckOut is true, checkout needs an in-progress status. Update Opportunity needs an
     * opportunity id. Other active options pass.
     */
    private List<FeatureOption> loadSelectedOptions(List<FeatureOption> activeFeatureOptions) {
        boolean isInProgress = false;
        boolean isPending;
        Date thisdate = new Date();
        DateTime appointmentDateTime;
        Date chosenAppointmentDate = null;

        try {
            appointmentDate = appointmentDate.replace(" ", "");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");
            appointmentDateTime = dtf.parseDateTime(appointmentDate);
            chosenAppointmentDate = appointmentDateTime.toDate();
        } catch (Exception ee) {
            Log.e("PARSEDATE", Objects.requireNonNull(ee.getMessage()));
        }

        // In progress means exactly "in session" or "offline", or any status containing "out", all
        // compared in lower case. For example, "Checked Out" counts as in progress and "Pending"
        // counts as pending.
        isInProgress = status.toLowerCase().equals("in session") || status.toLowerCase().equals("offline") || status.toLowerCase().contains("out");
        isPending = status.toLowerCase().contains("pending");

        List<FeatureOption> options = new ArrayList<>();
        for (FeatureOption option : activeFeatureOptions) {
            if (FeatureOptionsConstants.AppointmentNotes.equals(option.getCode())) {
                if (thisdate.before(chosenAppointmentDate) && option.isActive()) {
                    options.add(option);
                }
            } else if (FeatureOptionsConstants.CheckIntoAppointment.equals(option.getCode())) {
                if (isPending && option.isActive()) {
                    options.add(option);
                }
            } else if (FeatureOptionsConstants.CheckOutOfAppointment.equals(option.getCode()) && enableCheckOut) {
                if (isInProgress && option.isActive()) {
                    option.setEnabled(enableCheckOut);
                    options.add(option);
                }
            } else if (FeatureOptionsConstants.CancelAppointment.equals(option.getCode())) {
                if (isPending && option.isActive()) {
                    options.add(option);
                }
            } else if (FeatureOptionsConstants.UpdateOpportunity.equals(option.getCode())) {
                if (opportunityId != null && option.isActive()) {
                    options.add(option);
                }
            } else if (option.isActive()) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Builds the built-in option set in the list passed in and returns that same list. The date is
     * parsed only to log a bad value, and its one lasting effect is that spaces are removed from
     * appointmentDate. The last constructor argument runs from 0 for check-in to 10 for checkout.
     * showOptions orders the list by FeatureOption's natural ordering.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        boolean isInProgress = false;
        boolean isPending;
        boolean isExpired = false;

        //parse the appointmentDate
        try {
            appointmentDate = appointmentDate.replace(" ", "");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");
            dtf.parseDateTime(appointmentDate).toDate();
        } catch (Exception ee) {
            Log.e("PARSEDATE", Objects.requireNonNull(ee.getMessage()));
        }

        isInProgress = status.toLowerCase().equals("in session") || status.toLowerCase().equals("offline") || status.toLowerCase().contains("out");
        isPending = status.toLowerCase().contains("pending");

        // Statuses containing "missed", "completed" or "in progress" hide the Objectives option.
        isExpired = status.toLowerCase().contains("missed") || status.toLowerCase().contains("completed") || status.toLowerCase().contains("in progress");

        if (isPending) {
            activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CheckIntoAppointment, "Check Into Appointment", null, true, true, 0));
        }

        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.DirectionToAppointment, "Direction to Appointment", null, true, true, 4));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.RescheduleAppointment, "Reschedule Appointment", null, true, true, 1));
        if (isPending) {
            activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CancelAppointment, "Cancel Appointment", null, true, true, 2));
        }
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.AppointmentNotes, "Appointment Notes", null, true, true, 3));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.SetNextAppointment, "Set Next Appointment", null, true, true, 5));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.FollowUp, "Follow Up", null, true, true, 6));
        if (opportunityId != null) {
            activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.UpdateOpportunity, "Update Opportunity", null, true, true, 7));
        }

        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.AppointmentDetails, "Appointment Details", null, true, true, 8));
        if (!isExpired) {
            activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.AppointmentObjectives, "Objectives", null, true, true, 9));
        }
        // Checkout is offered only when the status is in progress and no checkout has turned
        // enableCheckOut off.
        if (isInProgress && enableCheckOut) {
            activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CheckOutOfAppointment, "Check Out Of Appointment", null, true, true, 10));
        }
        return activeFeatureOptions;
    }

    /**
     * Sorts the list in place, then builds the drawer items from it. The tapped position indexes
     * back into this sorted list, so the drawer items must keep the list's order. The title uses
     * the feature alias plus " Options" when an alias is set, otherwise the feature name.
     */
    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        Collections.sort(activeFeatureOptions);
        BottomOptionsDrawerFragment bottomOptionsDrawerFragment = BottomOptionsDrawerFragment.newInstance(
                feature.getAlias() != null && !feature.getAlias().isEmpty() ? feature.getAlias() + " Options" : feature.getName(),
                OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions),
                item -> {
                    handleOptions(activeFeatureOptions.get(item.getPosition()));
                }
        );
        bottomOptionsDrawerFragment.show(getSupportFragmentManager(), bottomOptionsDrawerFragment.getTag());
    }

    /**
     * Routes a chosen option by its code. Navigation options start screens with the stored ids.
     * Directions, cancel and check-in go through AppointmentsDetailWorker, and checkout follows
     * the appointment's location type. Unknown codes produce an error toast.
     */
    private void handleOptions(FeatureOption item) {
        if (FeatureOptionsConstants.DirectionToAppointment.equals(item.getCode())) {
            currentTask = Task.GETAPPOINTMENTDIRECTION;
            // A fresh dialog is assigned for the direction lookup. The worker shows nothing for
            // this task before the lookup finishes.
            pDialog = new ProgressDialog(ctx());
            new AppointmentsDetailWorker().execute();
        } else if (FeatureOptionsConstants.RescheduleAppointment.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), AppointmentSetup.class);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            intent.putExtra("Ralrazo_Appointment_Category", appointmentCategory);
            // The reschedule flag is set before AppointmentSetup opens. Set Next Appointment opens
            // the same screen without setting it, and cancel and remarks clear it.
            am.saveRescheduleStatus(true);
            startActivity(intent);
        } else if (FeatureOptionsConstants.CancelAppointment.equals(item.getCode())) {
            showCancelReasonDialog();
        } else if (FeatureOptionsConstants.AppointmentNotes.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), AppointmentNotesActivity.class);
            String notes = appointmentOriginalNotes == null ? "" : appointmentOriginalNotes;
            intent.putExtra("remarks", notes);
            intent.putExtra("appointmentId", appointmentId);
            intent.putExtra("appointmentCategory", appointmentCategory);
            startActivity(intent);
        } else if (FeatureOptionsConstants.AppointmentObjectives.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), ObjectiveActivity.class);
            String notes = appointmentOriginalNotes == null ? "" : appointmentOriginalNotes;
            intent.putExtra("remarks", notes);
            intent.putExtra("appointmentId", appointmentId);
            intent.putExtra("appointmentCategory", appointmentCategory);
            startActivity(intent);
        } else if (FeatureOptionsConstants.CheckIntoAppointment.equals(item.getCode())) {
            // When the customer setting asks for the appointment location, a list of location
            // types is shown first. Without it, check-in goes straight to the on-premise,
            // distance-checked path.
            if (setting.requestAppointmentLocation) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View viewInflated = LayoutInflater.from(this).inflate(R.layout.custom_select_appointment_location, null);
                builder.setView(viewInflated);
                RecyclerView locationsList = viewInflated.findViewById(R.id.rvAppointmentLocations);
                locationsAdapter = new LocationsAdapter(this::onclickAppointmentLocation, this.appointmentLocationsList, this);
                locationsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                locationsList.setAdapter(locationsAdapter);
                appointmentLocationDialog = builder.create();
                appointmentLocationDialog.show();
            } else {
                proceedToCheckin(Task.GETCLIENTDETAILS);
            }
        } else if (FeatureOptionsConstants.SetNextAppointment.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), AppointmentSetup.class);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.FollowUp.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), FollowupSetup.class);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.UpdateOpportunity.equals(item.getCode())) {
            Intent intent = new Intent(ctx(), UpdateOpportunityStatusActivity.class);
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", opportunityId);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.AppointmentDetails.equals(item.getCode())) {
            startActivity(new Intent(ctx(), ExtraAppointmentDetails.class));
        } else if (FeatureOptionsConstants.CheckOutOfAppointment.equals(item.getCode())) {
            // The guard is set before any asynchronous work. Each failure path below clears it
            // again, and a successful checkout finishes the activity.
            if (checkingOut) return;
            checkingOut = true;

            // Uses the same in-progress test as the option filters, because a configured option
            // can still be tapped for a status that no longer qualifies.
            if (status.toLowerCase().equals("in session") || status.toLowerCase().equals("offline") || status.toLowerCase().contains("out")) {
                pDialog = new ProgressDialog(this);
                if (currentClient == null)
                    Utility.showProgressDialog(String.format("Getting %s details...", Utility.getClientAlias(this)), pDialog);
                else Utility.showProgressDialog("Checking out...", pDialog);
                // The stored location type chooses the checkout path. "on premise" (set by an
                // on-site check-in) re-fetches the client and checks distance to the client's
                // coordinates. "offsite" and "online" load the client first. Any other value
                // closes the dialog and releases the guard without checking out.
                switch (appointmentLocation.trim().toLowerCase()) {
                    case "on premise":
                        currentTask = Task.GETCLIENTDETAILSFORCHECKOUT;
                        // Turned off before the lookup so the options drawer stops offering
                        // checkout while this one is running. The failure branches in
                        // onPostExecute turn it back on.
                        enableCheckOut = false;
                        AppointmentsDetailWorker worker = new AppointmentsDetailWorker();
                        worker.execute();
                        break;

                    case "offsite":
                    case "online":
                        new CurrentClientWorker().execute();
                        break;
                    default:
                        Utility.hideProgressDialog(pDialog);
                        checkingOut = false;
                }
            } else {
                Utility.showToasty(this, "You can only check out of an appointment in session and offline");
                checkingOut = false;
            }
        } else {
            Toasty.error(ctx(), "Feature option not supported yet!", Toasty.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the UI thread after CurrentClientWorker has loaded the client. With
     * checkoutFromAnywhere set, no distance check is made. Otherwise the device must be within the
     * limit of the coordinates saved at the off-site check-in. For example, with checkinDistance
     * 50 and 49.6 metres measured, checkout proceeds and distancetoAppointmentGlobal becomes 49.
     */
    private void doOffsiteCheckout() {
        Location location = appContext.getCurrentLocation();
        if (setting != null && setting.checkoutFromAnywhere) {
            pDialog.setMessage("Checking out...");
            currentLocation = location;
            new AppointmentCheckOuter().execute();
        } else {
            if (location == null) {
                Utility.showLocationUnAvailableToasty(ctx());
                hideLoadingDialog();
                enableCheckOut = true;
                checkingOut = false;
            } else {
                // initLatitude and initLongitude are strings, filled from the tapped appointment
                // or from the coordinates sent at an off-site check-in, and must parse as doubles
                // here.
                double distancebetween = Utility.getDistanceBetweenCordinates(location.getLatitude(), location.getLongitude(), Double.parseDouble(this.initLatitude), Double.parseDouble(this.initLongitude));
                distancetoAppointmentGlobal = (int) distancebetween;
                prox = (setting != null && setting.checkinDistance > 0) ? setting.checkinDistance : RalrazoUtility.getAllowedProximity();
                if (distancebetween <= prox) {
                    pDialog.setMessage("Checking out...");
                    currentLocation = location;
                    new AppointmentCheckOuter().execute();
                } else {
                    hideLoadingDialog();
                    Utility.showToasty(ctx(), String.format("You need to be within %s metres or less of %s location. You are currently %s metres away", prox, Utility.getClientAlias(this), Utility.formatToTwoDecimalPlaces(distancebetween)));
                    enableCheckOut = true;
                    checkingOut = false;
                }
            }
        }
    }

    /**
     * Shared entry for the three check-in paths. It shows the progress dialog, records which
     * check-in to run and starts the worker. The worker's UI phase later updates or hides the same
     * dialog.
     */
    private void proceedToCheckin(Task task) {
        pDialog = new ProgressDialog(ctx());
        Utility.showProgressDialog("Checking location...", pDialog);
        currentTask = task;
        new AppointmentsActivity.AppointmentsDetailWorker().execute();
    }

    /**
     * Called after a successful check-in with settings fetched just before. With guided calls
     * enabled, the guided-calls screen opens with the appointment's fields. Otherwise a new
     * AppointmentsActivity is started, because the current one finishes right after check-in.
     */
    private void checkAutoSessionAndProceed(CustomerSetting settings) {
        if (settings.enableGuidedCalls) {
            appContext.setActiveGuidedCallClientId(clientId);
            Intent intent = new Intent(ctx(), GuidedCallsActivity.class);
            intent.putExtra("Ralrazo_Appointment_Category", appointmentCategory);
            intent.putExtra("Ralrazo_Appointment_Id", appointmentId);
            intent.putExtra("Ralrazo_Appointment_location", appointmentLocation);
            intent.putExtra("Ralrazo_Appointment_initLatitude", initLatitude);
            intent.putExtra("Ralrazo_Appointment_initLongitude", initLongitude);
            intent.putExtra("Ralrazo_Appointment_checkinTime", checkInTime);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AppointmentsActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Blocking lookup, called from worker threads. On success it replaces currentClient. On
     * failure it stores the status text in the activity's result and leaves currentClient as it
     * was.
     */
    private void getCurrentClient() {
        Response clientById = new Client(ctx()).getClientById(clientId);
        if (clientById.value != null) {
            currentClient = (ClientEntity) clientById.value;
        } else {
            result = clientById.status;
        }
    }

    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        locationAccuracyDialog.cancelDialog();
        searchingLocation = false;
    }

    /**
     * Collects a cancellation reason in a bottom drawer. The callback receives it as the item,
     * stores it in comments and runs the cancel task with a progress dialog.
     */
    private void showCancelReasonDialog() {
        BottomDialogDrawerFragment bottomDialog = BottomDialogDrawerFragment.newInstance("Cancelling Appointment", "Please provide the reason why you are cancelling this appointment", item -> {
            currentTask = Task.CANCELAPPOINTMENT;
            am.saveRescheduleStatus(false);
            comments = (String) item;
            this.pDialog = new ProgressDialog(this.ctx());
            Utility.showProgressDialog("Cancelling...", this.pDialog);
            new AppointmentsDetailWorker().execute();
        });

        bottomDialog.show(getSupportFragmentManager(), bottomDialog.getTag());
    }

    /**
     * Called by the client-contacts dialog. After contacts are updated, the worker is started
     * again with the current task. Check-in sets that task to CHECKINTOAPPOINTMENT before
     * prompting, so the check-in resumes. Without an update, only a reminder toast is shown.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, boolean updated) {
        if (updated) {
            new AppointmentsDetailWorker().execute();
        } else {
            Utility.showToasty(getBaseContext(), String.format("Please update %s contacts", Utility.getClientAlias(this)));
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * A non-empty "notes" extra returned under REQUEST_CODE is submitted as client remarks through
     * the worker. An empty or missing value does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (requestCode == REQUEST_CODE) {
            String notes = data.getStringExtra("notes") == null ? "" : data.getStringExtra("notes");
            if (notes != null && notes.length() > 0) {
                currentTask = Task.CLIENT_REMARKS;
                am.saveRescheduleStatus(false);
                comments = notes;
                new AppointmentsDetailWorker().execute();
            }
        }
    }

    /**
     * Runs on a background thread. It gives the time off a new random id and the user's email, and
     * copies the start time, agenda, id and notes into a Room model. Without internet it only
     * reports that. Otherwise it posts the time off as JSON with dates written as yyyy/MM/dd
     * HH:mm. Only a "successful" reply stores the row locally, and other replies are shown as
     * received.
     */
    @Override
    public void onStartTimeoffClick(DialogFragment dialog, TimeOff updated) {
        new Thread(() -> {
            RalrazoRoomDatabase db = appContext.ralrazoRoomDatabase;
            updated.id = UUID.randomUUID().toString();
            updated.email = Utility.getUserEmail(getBaseContext());
            TimeOffModel model = new TimeOffModel();
            model.setStartTime(updated.checkin);
            model.setAgenda(updated.agenda);
            model.setId(updated.id);
            model.setNotes(updated.notes);
            HttpClient client = new HttpClient(getBaseContext());
            String url = Settings.baseUrl + "/rest/visit/timeout";
            String s;
            if (!client.isConnectedToInternet()) {
                s = "Please connect to the internet";
            } else {
                try {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy/MM/dd HH:mm").create();
                    String jsonTimeoff = gson.toJson(updated);

                    s = client.postJSON(url, jsonTimeoff);
                    // The local row is written only after the server accepts it. Its presence is
                    // what later blocks ordinary appointment taps in shouldShowOptions.
                    if (s.equals("successful")) {
                        s = "Time out successfully recorded";
                        db.TimeoffDao().insertTimeoff(model);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    s = "An error occured, please try again";
                }
            }
            displayFeedback(s);
        }).start();
    }

    /**
     * Can be called from background threads because it posts the alert to the UI thread.
     */
    private void displayFeedback(String s) {
        runOnUiThread(() -> Utility.showSweetAlertSuccessDialog(s, AppointmentsActivity.this));
    }

    /**
     * Sends a finish request with the time off's id. Only the reply "updated" deletes every stored
     * time-off row and closes the dialog. Any other reply is logged and the dialog stays open for
     * another try.
     */
    @Override
    public void onFinishTimeoffClick(DialogFragment dialog, TimeOff updated) {
        RalrazoRoomDatabase db = appContext.ralrazoRoomDatabase;
        new Thread(() -> {
            HttpClient client = new HttpClient(getBaseContext());
            Map<String, String> params = new HashMap<>();
            params.put("action", "finish_timeout");
            params.put("id", updated.id);
            String url = Settings.baseUrl + "/rest/visit/timeout";
            String response = client.makeServiceCall(url, HttpClient.GET, params);
            if (response.equals("updated")) {
                db.TimeoffDao().deleteAll();
                runOnUiThread(() -> {
                    Utility.showToasty(getBaseContext(), "Timeoff finished successfully");
                    dialog.dismiss();
                });
            } else {
                Log.d("Timeoff End Failed", "onFinishTimeoffClick: " + response);
                runOnUiThread(() -> Utility.showToasty(getBaseContext(), "Please try again"));
            }
        }).start();
    }


    /**
     * AppointmentsDetailWorker's two phases both switch on these values. The three check-in
     * variants share one result handler in the UI phase.
     */
    enum Task {
        GETAPPOINTMENTDIRECTION, RESCHEDULEAPPOINTMENT, CANCELAPPOINTMENT, CHECKINTOAPPOINTMENT, SETNEXTAPPOINTMENT, CREATEFOLLOWUP, UPDATEOPPORTUNITY, GETAPPOINTMENTHISTORY, GETCLIENTDETAILS, CHECKOUTAPPOINTMENT, GETCLIENTDETAILSFORCHECKOUT, CLIENT_REMARKS, INITIALIZE, CHECK_INTO_ONLINE_APPOINTMENT, CHECK_INTO_OFFSITE_APPOINTMENT
    }

    /**
     * Fetches customer settings off the main thread and hands them to the view model on the main
     * thread.
     */
    class SettingsWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mSetting = new SalesRep(AppointmentsActivity.this).getCustomerSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            viewModel.setCustomerSetting(mSetting);
        }
    }





    /**
     * Loads the rep's appointments for dateString1 from the client endpoint, then waits five
     * seconds before returning. The UI phase reads the shared response field. A null or empty
     * reply shows "no appointments" and "connection timeout" shows an alert. Otherwise the rows
     * are parsed into both lists and passed to the retained fragment.
     */
    public class PastAppointmentsWorker extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            Map<String, String> params_map = new HashMap<>();
            params_map.put("action", "get_salesrep_appointments");
            params_map.put("salesRepEmail", Utility.getUserEmail(AppointmentsActivity.this));
            params_map.put("date", dateString1);

            HttpClient salesRepsClient = new HttpClient(AppointmentsActivity.this);
            try {
                // Making a request to url and getting response
                response = salesRepsClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params_map);


                // The wait delays onPostExecute by five seconds after the reply. An interruption
                // from cancel(true) lands in the general catch, which ignores it.
                Thread.sleep(5000);
            } catch (IllegalStateException e) {
                Utility.launchInterneDownActivity(AppointmentsActivity.this);
            } catch (Exception ee) {

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (response == null) {
                Toasty.error(
                        getApplicationContext(), "No appointments for this day found", Toasty.LENGTH_LONG).show();

            } else if (response.equals("")) {
                Toasty.error(getApplicationContext(), "No appointments for this day found", Toasty.LENGTH_LONG).show();

            } else if (response.equals("connection timeout")) {
                showAlert("Connection Time Out", "Please check your connection and try again");

            } else {

                try {
                    // Getting JSON Array node
                    JSONArray jval = new JSONArray(response);

                    // Both lists are cleared before parsing, so rows from an earlier date do not
                    // mix in.
                    package_list.clear();
                    ClientDetails.clear();

                    for (int i = 0; i < jval.length(); i++) {

                        HashMap<String, String> map = new HashMap<String, String>();

                        JSONObject c = jval.getJSONObject(i);

                        map.put(KEY_ID, c.getString(KEY_ID));
                        map.put(KEY_CLIENTNAME, c.getString(KEY_CLIENTNAME));
                        map.put(KEY_REMARKS, c.getString(KEY_REMARKS));
                        map.put(KEY_OPPRORTUNITY_VALUE, c.getString(KEY_OPPRORTUNITY_VALUE));
                        map.put(KEY_STARTDATE, c.getString(KEY_STARTDATE));
                        map.put(KEY_ENDDATE, c.getString(KEY_ENDDATE));
                        map.put(KEY_DATEPLACED, c.getString(KEY_DATEPLACED));
                        map.put(KEY_STATUS, c.getString(KEY_STATUS));
                        map.put(KEY_CONTACTPERSONNAME, c.getString(KEY_CONTACTPERSONNAME));
                        map.put(KEY_CONTACTPERSONTELEPHONE, c.getString(KEY_CONTACTPERSONTELEPHONE));
                        map.put(KEY_AGENDA, c.getString(KEY_AGENDA));
                        map.put(KEY_CHEKINTIME, c.getString(KEY_CHEKINTIME));

                        package_list.add(map);

                        Details details = new Details(c.getString(KEY_CLIENTNAME), c.getString(KEY_ID),
                                c.getString(KEY_AGENDA), c.getString(KEY_DATEPLACED), c.getString(KEY_CONTACTPERSONNAME),
                                c.getString(KEY_CONTACTPERSONTELEPHONE), c.getString(KEY_STATUS), c.getString(KEY_REMARKS));

                        // Besides the KEY_ fields, each object needs clientId and taskCategory. A
                        // missing field throws JSONException, which stops the loop, keeps the rows
                        // parsed so far and skips setCurrentAppointments.
                        details.setClientId(c.getString("clientId"));
                        details.appointmentCategory = c.getString("taskCategory");
                        ClientDetails.add(details);

                    }

                    setCurrentAppointments(package_list);

                } catch (Exception ev) {
                    ev.printStackTrace();
                }
            }

        }

    }

    /**
     * Loads the selected client off the UI thread before an off-site or online checkout. On
     * success, off-site goes through the distance check in doOffsiteCheckout, while online checks
     * out with no location check.
     */
    class CurrentClientWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Client c = new Client(ctx());
            currentClientResponse = c.getClientById(clientId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (currentClientResponse.value != null) {
                currentClient = (ClientEntity) currentClientResponse.value;
                if (appointmentLocation.trim().equalsIgnoreCase("offsite")) doOffsiteCheckout();
                if (appointmentLocation.trim().equalsIgnoreCase("online"))
                    new AppointmentCheckOuter().execute();
            } else {
                // On failure the status text is stored in the activity's result field and shown.
                result = currentClientResponse.status;
                hideLoadingDialog();
                checkingOut = false;
                Utility.showToasty(ctx(), result);
            }
        }
    }

    /**
     * Posts the checkout for the stored appointment id when a client is loaded. Only an off-site
     * checkout sends final coordinates from currentLocation. A connection failure becomes "not
     * connected", which opens the disconnection screen. "checkedout" logs the location, marks the
     * list for refresh and finishes. Any other text is shown as a toast, and a null result leaves
     * the screen as it is.
     */
    private class AppointmentCheckOuter extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            if (currentClient != null) {
                Map<String, String> params_map = new HashMap<>();
                params_map.put("action", "checkout_appointment");
                params_map.put("appointmentId", am.getAppointmentID());
                params_map.put("dateUpdated", Utility.formatDateTime(new Date()));
                params_map.put("appointment_category", appointmentCategory);
                if (appointmentLocation.trim().equalsIgnoreCase("offsite")) {
                    params_map.put("finalLatitude", String.valueOf(currentLocation.getLatitude()));
                    params_map.put("finalLongitude", String.valueOf(currentLocation.getLongitude()));
                }
                HttpClient salesRepsClient = new HttpClient(AppointmentsActivity.this.ctx());
                try {
                    result = salesRepsClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, params_map);
                } catch (IllegalStateException e) {
                    // The marker text "not connected" is what onPostExecute tests to open the
                    // disconnection screen.
                    result = "not connected";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (result != null) {
                LocationEntity locinst;
                // This is the activity's result field, because this task declares none of its own.
                // A value left from an earlier lookup can reach this check when currentClient was
                // null.
                if (result.equals("not connected")) {
                    hideLoadingDialog();
                    enableCheckOut = true;
                    checkingOut = false;
                    startActivity(new Intent(ctx(), InternetDisconectionActivity.class));
                } else if (result.equals("checkedout")) {
                    hideLoadingDialog();
                    Utility.showToasty(ctx(), "Checked out");
                    // Kept off after success, so the checkout option stays hidden while this
                    // activity remains.
                    enableCheckOut = false;

                    if (currentLocation != null) {
                        locinst = RalrazoUtility.GetLocationInstance(ctx(), currentLocation, "User checked out of appointment for: " + currentClient.name);
                        appContext.addLocationPendingPush(locinst);
                    }

                    AppointmentsActivity.refreshAppointments = true;
                    checkingOut = false;
                    finish();
                } else {
                    hideLoadingDialog();
                    enableCheckOut = true;
                    checkingOut = false;
                    Utility.showToasty(ctx(), result);
                }
            }
        }

    }

    /**
     * Fetches appointments for the current day, overwriting dateString1 with today's date in
     * dd/MM/yyyy before the request, whatever the date field shows. The reply is parsed as in
     * PastAppointmentsWorker. The adapter is notified, and the rows go to the retained fragment.
     */
    public class AppointmentsWorker extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date dateobj = new Date();

            try {
                // Formatting the current date does not depend on input, and any exception leaves
                // dateString1 as it was.
                dateString1 = df.format(dateobj);
            } catch (Exception ee) {
            }

            Map<String, String> params_map = new HashMap<>();
            params_map.put("action", "get_salesrep_appointments");
            params_map.put("salesRepEmail", Utility.getUserEmail(AppointmentsActivity.this));
            params_map.put("date", dateString1);

            HttpClient salesRepsClient = new HttpClient(AppointmentsActivity.this);
            try {
                // Making a request to url and getting response
                response = salesRepsClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params_map);
            } catch (IllegalStateException e) {
                Utility.launchInterneDownActivity(AppointmentsActivity.this);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (response != null) {

                if (response.equals("")) {
                    Toasty.info(getApplicationContext(), "No appointments found", Toasty.LENGTH_LONG).show();

                } else if (response.equals("connection timeout")) {
                    showAlert("Connection Time Out", "Please check your connection and try again");
                } else {

                    try {
                        // Only package_list is cleared here. ClientDetails keeps growing across
                        // runs of this task.
                        package_list.clear();
                        // Getting JSON Array node
                        JSONArray jval = new JSONArray(response);

                        for (int i = 0; i < jval.length(); i++) {

                            HashMap<String, String> map = new HashMap<String, String>();

                            JSONObject c = jval.getJSONObject(i);

                            map.put(KEY_ID, c.getString(KEY_ID));
                            map.put(KEY_CLIENTNAME, c.getString(KEY_CLIENTNAME));
                            map.put(KEY_STARTDATE, c.getString(KEY_STARTDATE));
                            map.put(KEY_ENDDATE, c.getString(KEY_ENDDATE));
                            map.put(KEY_DATEPLACED, c.getString(KEY_DATEPLACED));
                            map.put(KEY_STATUS, c.getString(KEY_STATUS));
                            map.put(KEY_CONTACTPERSONNAME, c.getString(KEY_CONTACTPERSONNAME));
                            map.put(KEY_CONTACTPERSONTELEPHONE, c.getString(KEY_CONTACTPERSONTELEPHONE));
                            map.put(KEY_AGENDA, c.getString(KEY_AGENDA));
                            map.put(KEY_REMARKS, c.getString(KEY_REMARKS));

                            package_list.add(map);

                            Details details = new Details(c.getString(KEY_CLIENTNAME), c.getString(KEY_ID),
                                    c.getString(KEY_AGENDA), c.getString(KEY_DATEPLACED), c.getString(KEY_CONTACTPERSONNAME),
                                    c.getString(KEY_CONTACTPERSONTELEPHONE), c.getString(KEY_STATUS), c.getString(KEY_REMARKS));

                            details.setClientId(c.getString("clientId"));
                            details.appointmentCategory = c.getString("taskCategory");
                            ClientDetails.add(details);

                        }
                        listAdapter.notifyDataSetChanged();
                        setCurrentAppointments(package_list);

                    } catch (Exception ev) {
                        ev.printStackTrace();
                    }
                }
            }
            // Reads pDialog without a null check, so a dialog must have been assigned before this
            // task runs.
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

    }

    /**
     * Two-phase worker for the selected appointment. doInBackground performs the network or lookup
     * step chosen by currentTask, and onPostExecute turns the outcome into toasts, screens or a
     * follow-up worker. It returns null, so outcomes travel through fields. This result field
     * hides the activity's result, which is why lookup failures are read as
     * AppointmentsActivity.this.result.
     */
    public class AppointmentsDetailWorker extends AsyncTask<Void, Void, String> {

        String dateString3;
        String result = "";

        /**
         * Only the remarks task shows its own loading dialog here. Other callers show pDialog
         * before execute().
         */
        protected void onPreExecute() {
            super.onPreExecute();


            if (currentTask == Task.CLIENT_REMARKS)
                showLoadingDialog("Submitting remarks ...");
        }


        @Override
        protected String doInBackground(Void... strings) {

            switch (currentTask) {
                // Loads the client for directions. A connection failure raised as
                // IllegalStateException hides the dialog and opens the disconnection screen.
                case GETAPPOINTMENTDIRECTION:
                    //check if user is connected to internet
                    try {
                        getCurrentClient();
                    } catch (IllegalStateException e) {
                        hideLoadingDialog();
                        startActivity(new Intent(ctx(), InternetDisconectionActivity.class));
                    }
                    break;
                case RESCHEDULEAPPOINTMENT:

                    break;
                // Sends the cancellation with the current time, the reason in comments and the
                // stored appointment id. onPostExecute expects the reply "cancelled".
                case CANCELAPPOINTMENT:
                    try {
                        dateString3 = Utility.formatDateTime(new Date());
                    } catch (Exception ee) {
                    }
                    Map<String, String> params_map = new HashMap<>();
                    params_map.put("action", "cancel_appointment");
                    params_map.put("appointmentId", am.getAppointmentID());
                    params_map.put("dateUpdated", dateString3);
                    params_map.put("comments", comments);
                    params_map.put("appointment_category", appointmentCategory);

                    HttpClient _httpClient = new HttpClient(ctx());
                    result = _httpClient.makeServiceCall(Settings.baseUrl + "/client",
                            HttpClient.POST, params_map);

                    break;
                // Coordinates of -1, -1 mark a client without a location. The device location is
                // read only for clients that have one, and onPostExecute does the distance check
                // on the UI thread.
                case GETCLIENTDETAILS: {
                    getCurrentClient();
                    if (currentClient != null) {
                        if (!(currentClient.latitude == -1 && currentClient.longitude == -1))
                            currentLocation = appContext.getCurrentLocation();
                    }
                    break;
                }
                case GETCLIENTDETAILSFORCHECKOUT: {
                    // Always fetches the client of the current appointment; a failed lookup
                    // leaves currentClient null.
                    currentClient = null;
                    getCurrentClient();
                    break;
                }
                // Runs as the second step of an on-site check-in, after GETCLIENTDETAILS or a
                // contacts update. It relies on the client loaded earlier, and sends nothing if it
                // is null.
                case CHECKINTOAPPOINTMENT: {
                    if (currentClient != null) {
                        Map<String, String> params_map3 = new HashMap<>();
                        params_map3.put("action", "check_into_appointment");
                        params_map3.put("appointmentId", am.getAppointmentID());
                        params_map3.put("dateUpdated", Utility.formatDateTime(new Date()));
                        params_map3.put("salesRepEmail", Utility.getUserEmail(ctx()));
                        params_map3.put("appointment_category", appointmentCategory);
                        result = new AppointmentFactory(ctx()).checkIntoAppointment(params_map3);
                        // The location type is recorded whatever the server replied. A later
                        // checkout then follows the on-premise path.
                        appointmentLocation = "on premise";
                    }
                    break;
                }
                // Needs a device location. Without one, the location message becomes the result
                // and no request is sent. The venue and coordinates are sent, and the coordinates
                // are kept as initLatitude and initLongitude, which the off-site checkout measures
                // against.
                case CHECK_INTO_OFFSITE_APPOINTMENT: {
                    getCurrentClient();
                    if (currentClient != null) {
                        currentLocation = appContext.getCurrentLocation();
                        if (currentLocation == null) {
                            result = "Your location could not be determined. Try again with gps on.";
                            break;
                        }
                        Map<String, String> params_map3 = new HashMap<>();
                        params_map3.put("action", "check_into_appointment");
                        params_map3.put("appointmentId", am.getAppointmentID());
                        params_map3.put("dateUpdated", Utility.formatDateTime(new Date()));
                        params_map3.put("salesRepEmail", Utility.getUserEmail(ctx()));
                        params_map3.put("appointment_category", appointmentCategory);
                        params_map3.put("meetingVenue", locationText);
                        params_map3.put("locationType", "offsite");
                        params_map3.put("initialLatitude", String.valueOf(currentLocation.getLatitude()));
                        params_map3.put("initialLongitude", String.valueOf(currentLocation.getLongitude()));
                        result = new AppointmentFactory(ctx()).checkIntoAppointment(params_map3);
                        appointmentLocation = "offsite";
                        initLatitude = params_map3.get("initialLatitude");
                        initLongitude = params_map3.get("initialLongitude");
                    }
                    break;
                }
                // The device location is read only for the location log written after a successful
                // check-in. The online request itself carries no coordinates.
                case CHECK_INTO_ONLINE_APPOINTMENT: {
                    getCurrentClient();
                    if (currentClient != null) {
                        currentLocation = appContext.getCurrentLocation();
                        Map<String, String> params_map3 = new HashMap<>();
                        params_map3.put("action", "check_into_appointment");
                        params_map3.put("appointmentId", am.getAppointmentID());
                        params_map3.put("dateUpdated", Utility.formatDateTime(new Date()));
                        params_map3.put("salesRepEmail", Utility.getUserEmail(ctx()));
                        params_map3.put("appointment_category", appointmentCategory);
                        params_map3.put("locationType", "online");
                        result = new AppointmentFactory(ctx()).checkIntoAppointment(params_map3);
                        appointmentLocation = "online";
                    }
                    break;
                }
                case GETAPPOINTMENTHISTORY:
                    break;
                // Loads settings in the background. The UI phase then observes today's
                // appointments.
                case INITIALIZE:
                    setting = new SalesRep(AppointmentsActivity.this).getCustomerSettings();
                    break;
                // Posts the remarks with the current time. A failure hides the loading dialog and
                // leaves result as its initial empty string, which onPostExecute then shows.
                case CLIENT_REMARKS:
                    try {
                        dateString3 = Utility.formatDateTime(new Date());
                    } catch (Exception ee) {
                    }
                    Map<String, String> params_remarks = new HashMap<>();
                    params_remarks.put("action", "client_remarks");
                    params_remarks.put("appointmentId", am.getAppointmentID());
                    params_remarks.put("dateUpdated", dateString3);
                    params_remarks.put("remarks", comments);
                    params_remarks.put("appointment_category", appointmentCategory);

                    HttpClient _client = new HttpClient(ctx());
                    try {
                        result = _client.makeServiceCall(Settings.baseUrl + "/client",HttpClient.POST, params_remarks);
                    }catch (Exception ee) {
                        runOnUiThread(()-> {
                            hideLoadingDialog();
                        });
                    }
                    break;


            }

            return null;
        }


        /**
         * Hides the loading dialog first. Branches that go on to a further step update pDialog's
         * message and start the next task themselves.
         */
        protected void onPostExecute(String v) {
            hideLoadingDialog();
            switch (currentTask) {
                // Coordinates of 0, 0 count as unset here, which differs from the -1, -1 marker
                // used for check-in and checkout. A failed lookup shows the activity-level status
                // text.
                case GETAPPOINTMENTDIRECTION:
                    if (currentClient != null) {
                        if (currentClient.longitude == 0 && currentClient.latitude == 0) {
                            Utility.showToasty(ctx(), String.format("Location details not set for this %s.", Utility.getClientAlias(AppointmentsActivity.this)));
                        } else {
                            AppointmentDirectionsActivity.appoinmentClient = currentClient;
                            startActivity(new Intent(ctx(), AppointmentDirectionsActivity.class));
                        }
                    } else {
                        Utility.showToasty(ctx(), AppointmentsActivity.this.result);
                    }
                    break;
                case RESCHEDULEAPPOINTMENT:
                    break;
                // On success a new AppointmentsActivity is started and this one finishes, so the
                // list reloads. Other replies are shown in sentence style.
                case CANCELAPPOINTMENT:
                    if (result.equals("cancelled")) {
                        Utility.showToasty(ctx(), "Cancelled");
                        Intent intent = new Intent(ctx(), AppointmentsActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Utility.showToasty(ctx(), Utility.formatSentenceStyle(result));
                    }
                    break;
                case CLIENT_REMARKS:
                    if (result.equals("remarks submitted")) {
                        Utility.showToasty(ctx(), "Remarks submitted");
                    } else {
                        Utility.showToasty(ctx(), Utility.formatSentenceStyle(result));
                    }
                    break;
                // Decides whether an on-site check-in may go ahead. The client must be geolocated
                // and the device location known, and the distance must be within the limit. A
                // failed client lookup shows nothing here. When details are incomplete and
                // optional fields are not hidden, the contacts prompt runs first. Its positive
                // callback restarts the worker with the task already set to CHECKINTOAPPOINTMENT.
                case GETCLIENTDETAILS: {
                    synchronized (checkinLock) {
                        if (currentClient != null) {
                            if (currentClient.latitude == -1 && currentClient.longitude == -1) {
                                Utility.showToasty(ctx(), "Client not geolocated");
                                hideLoadingDialog();
                            } else {
                                if (currentLocation == null) {
                                    hideLoadingDialog();
                                    Utility.showToasty(ctx(), "Your location could not be determined. Try again with gps on.");
                                } else {
                                    double distancebetween = Utility.getDistanceBetweenCordinates(currentLocation.getLatitude(), currentLocation.getLongitude(), currentClient.latitude, currentClient.longitude);
                                    // A checkinDistance of 0 or less, or a missing setting, falls
                                    // back to RalrazoUtility.getAllowedProximity(). For example,
                                    // with checkinDistance 100 and a measured 152.7 metres,
                                    // check-in is refused and the toast reports 152.70.
                                    double prox = (setting != null && setting.checkinDistance > 0) ? setting.checkinDistance : RalrazoUtility.getAllowedProximity();
                                    if (distancebetween <= prox) {
                                        pDialog.setMessage("Checking in...");
                                        if (!mHideOptionalFields) {
                                            if (!Utility.checkClientDetails(currentClient)) {
                                                currentTask = Task.CHECKINTOAPPOINTMENT;
                                                Utility.promptUserToUpdateClient(getSupportFragmentManager(), currentClient, AppointmentsActivity.this);
                                            } else {
                                                currentTask = Task.CHECKINTOAPPOINTMENT;
                                                new AppointmentsDetailWorker().execute();
                                            }
                                        } else {
                                            currentTask = Task.CHECKINTOAPPOINTMENT;
                                            new AppointmentsDetailWorker().execute();
                                        }
                                    } else {
                                        hideLoadingDialog();
                                        Utility.showToasty(ctx(), String.format("You need to be within %s metres or less of %s location. You are currently %s metres away", prox, Utility.getClientAlias(AppointmentsActivity.this), Utility.formatToTwoDecimalPlaces(distancebetween)));
                                    }
                                }
                            }

                        }
                        break;
                    }
                }
                // Checks a re-fetched client before an on-premise checkout. checkoutFromAnywhere
                // skips all location checks. Otherwise a device location and a geolocated client
                // are required, and the distance must be within the limit. Every failure turns the
                // checkout option back on and releases the guard.
                case GETCLIENTDETAILSFORCHECKOUT: {
                    if (currentClient != null) {
                        Location location = appContext.getCurrentLocation();
                        if (setting != null && setting.checkoutFromAnywhere) {
                            pDialog.setMessage("Checking out...");
                            currentLocation = location;
                            new AppointmentCheckOuter().execute();
                        } else {
                            if (location == null) {
                                Utility.showLocationUnAvailableToasty(ctx());
                                hideLoadingDialog();
                                enableCheckOut = true;
                                checkingOut = false;
                                return;
                            }
                            if (currentClient.latitude == -1 && currentClient.longitude == -1) {
                                Utility.showToasty(ctx(), String.format("Location details not set for this %s", Utility.getClientAlias(AppointmentsActivity.this)));
                                hideLoadingDialog();
                                enableCheckOut = true;
                                checkingOut = false;
                            } else {
                                double distancebetween = Utility.getDistanceBetweenCordinates(location.getLatitude(), location.getLongitude(), currentClient.latitude, currentClient.longitude);
                                distancetoAppointmentGlobal = (int) distancebetween;
                                // A checkinDistance of 0 or less, or no setting, falls back to
                                // RalrazoUtility.getAllowedProximity(). For example, with
                                // checkinDistance 30, a measured 30.0 metres still passes because
                                // the comparison is less-than-or-equal.
                                double prox = (setting != null && setting.checkinDistance > 0) ? setting.checkinDistance : RalrazoUtility.getAllowedProximity();
                                if (distancebetween <= prox) {
                                    pDialog.setMessage("Checking out...");
                                    currentLocation = location;
                                    new AppointmentCheckOuter().execute();
                                } else {
                                    hideLoadingDialog();
                                    Utility.showToasty(ctx(), String.format("You need to be within %s metres or less of %s location. You are currently %s metres away", prox, Utility.getClientAlias(AppointmentsActivity.this), Utility.formatToTwoDecimalPlaces(distancebetween)));
                                    enableCheckOut = true;
                                    checkingOut = false;
                                }
                            }
                        }

                    } else {
                        Utility.showToasty(ctx(), AppointmentsActivity.this.result);
                        enableCheckOut = true;
                        checkingOut = false;
                    }
                    break;
                }
                case GETAPPOINTMENTHISTORY:
                    break;

                // All three check-in variants share one response handler, since each one stores
                // the server's reply in this worker's result.
                case CHECKINTOAPPOINTMENT:
                case CHECK_INTO_OFFSITE_APPOINTMENT:
                case CHECK_INTO_ONLINE_APPOINTMENT:
                    getAppointmentCheckinResponse();
                    break;
                case INITIALIZE:
                    AppointmentsActivity.this.viewModel.getAppointments(Utility.formatDateToDayMonthYear(new Date())).observe(AppointmentsActivity.this, appointmentsObserver);
                    break;
            }

        }

        /**
         * Reacts only when a client was loaded. "checkedin" logs the device location when known,
         * marks the list for refresh and fetches settings again to choose the next screen. "in
         * session" explains that another appointment must be checked out first. Other text is
         * shown as received. finish() runs in every case, so on success the next screen is started
         * from the posted callback after this activity has begun finishing.
         */
        private void getAppointmentCheckinResponse() {

            if (currentClient != null) {
                hideLoadingDialog();
                if (result != null && result.equals("checkedin")) {
                    Utility.showToasty(ctx(), "Successfully checked in.");
                    LocationEntity locationlog;
                    if (currentLocation != null) {
                        locationlog = RalrazoUtility.GetLocationInstance(ctx(), currentLocation, "User checked into appointment for: " + currentClient.name);
                        appContext.addLocationPendingPush(locationlog);
                    }

                    refreshAppointments = true;
                    new Thread(() -> {
                        CustomerSetting setting = new SalesRep(ctx()).getCustomerSettings();
                        runOnUiThread(() -> checkAutoSessionAndProceed(setting));
                    }).start();
                } else if (result != null && result.equals("in session")) {
                    Utility.showToasty(ctx(), "Check out of all appointments in session before checking into a new one");
                } else if (result != null) {
                    Utility.showToasty(ctx(), result);
                } else {
                    Utility.showToasty(ctx(), "We could not check you in. Please try again");
                }
            }

            finish();
        }
    }

}
