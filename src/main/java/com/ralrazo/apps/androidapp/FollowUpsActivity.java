/*
 * Shows a sales rep's follow-ups for one day in a list, fetched from the server's /client
 * endpoint, and lets the user act on a selected one. On start it loads today's follow-ups. Picking
 * another date changes the date text, and a watcher on that text starts a second loader for that
 * date. Both loaders append to two parallel lists: row maps for the adapter and Details objects,
 * which the item click reads by position to store the chosen follow-up in am. The click then opens
 * a bottom drawer of options taken from the active feature, the cached modules or a server fetch.
 * Cancel and complete ask for a reason, POST it and restart the screen, while reschedule hands off
 * to FollowupSetup.
 */
package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowUpsActivity extends BaseActivity {
    static final String FOLLOWUP_CREATED ="Followup_Created";
    /**
     * Last date chosen in the picker. month keeps DatePicker's zero-based value, so it is shifted
     * by one when written out.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Ids passed to showDialog and checked in onCreateDialog. Only DATE_PICKER_FROM builds a
     * dialog; any other id yields null.
     */
    final int DATE_PICKER_FROM = 0;
    final int DATE_PICKER_TO = 1;
    /**
     * response is written by whichever background task runs and read again in its onPostExecute
     * instead of the passed result. comments holds the reason text that the cancel and complete
     * tasks send.
     */
    String response, client_name, agenda, comments, start_date, end_date, followupid;
    /**
     * Row maps bound to the list view. Entry i here and entry i of ClientDetails describe the same
     * row, so every loader adds to both and every reload clears both first.
     */
    private ArrayList<HashMap<String, String>> package_list;
    ListView lstFollowups;
    ListAdapter listAdapter;
    EditText txtDateFrom, txtDateTo;
    Button btnSearch;
    TextView txtDate;
    /**
     * Date sent by GetFollowups. It is cleared on a date tap, but that task always overwrites it
     * with today's date in dd/MM/yyyy.
     */
    String dateString1 = "";
    ArrayList<Details> ClientDetails;
    /**
     * Date text sent by GetOldFollowups, taken from the date view's current text.
     */
    String dateString2;
    AllMethods am;
    /**
     * Each key names both a field of the server's JSON objects and a key in the row maps the
     * adapter reads.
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
    String KEY_OPPORTUNITYID = "OpportunityId";
    String KEY_AGENDA = "Agenda";
    String contactid;
    /**
     * Holds the last reason dialog shown, so the cancel or complete task can close it when its
     * request finishes.
     */
    Dialog reasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followup_listview);
        ClientDetails = new ArrayList<Details>();
        am = new AllMethods(FollowUpsActivity.this);
        RelativeLayout layout = findViewById(R.id.rvLayout);
        package_list = new ArrayList<>();
        lstFollowups = findViewById(R.id.list);
        txtDate = findViewById(R.id.txt_datefrom);

        // The date is written before the text watcher is attached below, so this first text change
        // does not start GetOldFollowups. Today's list comes from GetFollowups instead.
        setCurrentDate();

        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Both lists are emptied before the first load because the loaders only append to them.
        package_list.clear();
        ClientDetails.clear();
        new GetFollowups().execute();

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dateString1 is reset here, but GetFollowups replaces it anyway. Only the
                // picker's result, passed through dateString2, changes what is loaded.
                dateString1 = "";
                showDialog(DATE_PICKER_FROM);
            }
        });

        txtDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the date text, including one made by the picker, reloads the list
                // for that text. The lists are cleared first so the new rows do not join the old
                // ones.
                package_list.clear();
                ClientDetails.clear();
                dateString2 = editable.toString();
                new GetOldFollowups().execute();
            }
        });

        lstFollowups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getting values from selected ListItem
                Details selected = ClientDetails.get(i);
                // Position i indexes ClientDetails because it is filled in the same order as the
                // adapter's rows. The three values are stored in am, where the cancel and complete
                // tasks later read the follow-up id.
                client_name = selected.getClientName();
                followupid = selected.getFollowupId();
                agenda = selected.getAgenda();
                am.saveClientName(client_name);
                am.saveFollowupId(followupid);
                am.saveFollowupAgenda(agenda);

                // getOptions decides where the action list comes from and shows it in a drawer.
                getOptions();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        // The menu resource is shared. Only the refresh item is switched on here, and
        // onOptionsItemSelected handles it.
        menu.findItem(R.id.refreshappointments).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.home:
                goHome();
                break;

            case R.id.refreshappointments:
                // Clears both lists before reloading today's follow-ups, since GetFollowups
                // appends to them.
                package_list.clear();
                ClientDetails.clear();
                new FollowUpsActivity.GetFollowups().execute();
                break;
        }

        // Handled items still fall through to the base class handler.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        // Starts MainActivity on top of this screen; this activity is not finished.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    private void setCurrentDate() {
        // Shows today's date in the day/month/year form that Utility produces.
        String date = Utility.formatDateToDayMonthYear(new Date());
        txtDate.setText(date);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The framework calls this the first time showDialog is given this id and reuses the
        // returned dialog for later calls with the same id. These start values are therefore read
        // only once.
        if (id == DATE_PICKER_FROM)
            return new DatePickerDialog(this, datePickerListener,
                    Utility.getDateComponent(Utility.DateComponent.YEAR),
                    Utility.getDateComponent(Utility.DateComponent.MONTH),
                    Utility.getDateComponent(Utility.DateComponent.DAY)
                    );
        else
            return null;
    }

    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // DatePicker months count from zero, so month + 1 is the calendar month. Months below
            // 10 get a leading zero, but the day is never padded. For example, day 5 with
            // selectedMonth 2 is written as 5/03/, then the year and a trailing space.
            if ((month + 1) < 10) {
                txtDate.setText(new StringBuilder().append(day).append("/").append("0".concat(String.valueOf(month + 1))).append("/")
                        .append(year).append(" "));
                // The watcher attached in onCreate runs during setText. It reads this text into
                // dateString2 and starts GetOldFollowups, so the request uses the padded text with
                // its trailing space.
                dateString2 = txtDate.getText().toString();
            } else {
                txtDate.setText(new StringBuilder().append(day).append("/")
                        .append(month + 1).append("/").append(year).append(" "));
                dateString2 = txtDate.getText().toString();
            }
        }
    };

    /**
     * Loads today's follow-ups and fills the list. It runs at start and on refresh.
     */
    public class GetFollowups extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog cannot be cancelled, so the screen stays blocked until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(com.ralrazo.apps.androidapp.FollowUpsActivity.this);
            dialog.setTitle("Followups");
            dialog.setMessage("Loading followups. Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                    getString(R.string.s_preferences), MODE_PRIVATE);
            String email = prefs.getString("email",
                    null);

            DateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = new Date();

            try {
                // The date sent is always the current day in dd/MM/yyyy, whatever dateString1 held
                // before.
                dateString1 = dfDate.format(date1);

            } catch (Exception ex) {
            }

            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_followups");
            params.put("salesRepEmail", Utility.getUserEmail(com.ralrazo.apps.androidapp.FollowUpsActivity.this));
            params.put("date", dateString1);

            HttpClient httpClient = new HttpClient(com.ralrazo.apps.androidapp.FollowUpsActivity.this);
// Making a request to url and getting response
            response = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The shared response field is tested, not s. An empty body means no follow-ups for
            // the date, and the literal text connection timeout becomes an alert. Anything else is
            // parsed as a JSON array.
            if (response.equals("")) {
                Toasty.info(getApplicationContext(), "No follow-ups for this day found", Toast.LENGTH_LONG).show();
            } else if (response.equals("connection timeout")) {
                showAlert("Connection Time Out", "Please check your connection and try again");

            } else {
                try {
                    // A parse failure or a missing key in any object ends the loop. Both lists and
                    // the list view are then emptied and an error message is shown.
                    JSONArray jsonArray = new JSONArray(response);


                    // Each array element becomes one row map and one Details object, added in the
                    // same order so that list positions match.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map.put(KEY_CLIENTNAME, jsonObject.getString(KEY_CLIENTNAME));
                        map.put(KEY_STARTDATE, jsonObject.getString(KEY_STARTDATE));
                        map.put(KEY_ENDDATE, jsonObject.getString(KEY_ENDDATE));
                        map.put(KEY_DATEPLACED, jsonObject.getString(KEY_DATEPLACED));
                        map.put(KEY_STATUS, jsonObject.getString(KEY_STATUS));
                        map.put(KEY_OPPORTUNITYID, jsonObject.getString(KEY_OPPORTUNITYID));
                        map.put(KEY_CONTACTPERSONNAME, jsonObject.getString(KEY_CONTACTPERSONNAME));
                        map.put(KEY_CONTACTPERSONTELEPHONE, jsonObject.getString(KEY_CONTACTPERSONTELEPHONE));
                        map.put(KEY_AGENDA, jsonObject.getString(KEY_AGENDA));

                        // Argument order matters here: the client name comes first, then the
                        // record's Id.
                        Details details = new Details(jsonObject.getString(KEY_CLIENTNAME),jsonObject.getString(KEY_ID), jsonObject.getString(KEY_AGENDA));
                        ClientDetails.add(details);

                        package_list.add(map);
                    }

                    //add data to an Adapter
                    SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), package_list,
                            R.layout.activity_appointments, new String[]{KEY_CLIENTNAME,
                            KEY_STARTDATE, KEY_ENDDATE,KEY_DATEPLACED,
                            KEY_STATUS, KEY_AGENDA}, new int[]{R.id.appointment1,
                            R.id.appointment3, R.id.appointment4, R.id.appointment5,
                            R.id.appointment6, R.id.appointment9});

                    // from[k] is shown in to[k]. Client name, start, end, placed date, status and
                    // agenda fill appointment1, 3, 4, 5, 6 and 9, and this loader leaves
                    // appointment2 unbound.
                    lstFollowups.setAdapter(adapter);

                } catch (final Exception e) {
                    e.printStackTrace();
                    showFollowupsLoadError();
                }
            }

            // The progress dialog is closed on every path, including the empty, timeout and error
            // ones.
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Sends the same request as GetFollowups, but for the date text in dateString2. It is started
     * by the date view's watcher.
     */
    public class GetOldFollowups extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(FollowUpsActivity.this);
            dialog.setTitle("Followups");
            dialog.setMessage("Loading followups. Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                    getString(R.string.s_preferences), MODE_PRIVATE);
            String email = prefs.getString("email",
                    null);

            Map<String, String> params = new HashMap<>();
            params.put("action", "get_salesrep_followups");
            params.put("salesRepEmail", Utility.getUserEmail(FollowUpsActivity.this));
            // dateString2 is sent exactly as the view shows it, including the trailing space the
            // picker adds.
            params.put("date", dateString2);

            HttpClient httpClient = new HttpClient(FollowUpsActivity.this);
// Making a request to url and getting response
            response = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.GET, params);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (response.equals("")) {
                Toasty.info(getApplicationContext(), "No follow-ups for this day found", Toast.LENGTH_LONG).show();
            } else if (response.equals("connection timeout")) {
                showAlert("Connection Time Out", "Please check your connection and try again");

            } else {
                try {
                    JSONArray jsonArray = new JSONArray(response);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Unlike GetFollowups, this loader also reads Id and
                        // EstimatedOpportunityValue into the map. A missing value in either ends
                        // parsing, like any other missing key.
                        map.put(KEY_ID, jsonObject.getString(KEY_ID));
                        map.put(KEY_CLIENTNAME, jsonObject.getString(KEY_CLIENTNAME));
                        map.put(KEY_OPPRORTUNITY_VALUE, jsonObject.getString(KEY_OPPRORTUNITY_VALUE));
                        map.put(KEY_STARTDATE, jsonObject.getString(KEY_STARTDATE));
                        map.put(KEY_ENDDATE, jsonObject.getString(KEY_ENDDATE));
                        map.put(KEY_DATEPLACED, jsonObject.getString(KEY_DATEPLACED));
                        map.put(KEY_STATUS, jsonObject.getString(KEY_STATUS));
                        map.put(KEY_CONTACTPERSONNAME, jsonObject.getString(KEY_CONTACTPERSONNAME));
                        map.put(KEY_CONTACTPERSONTELEPHONE, jsonObject.getString(KEY_CONTACTPERSONTELEPHONE));
                        map.put(KEY_AGENDA, jsonObject.getString(KEY_AGENDA));

                        Details details = new Details(jsonObject.getString(KEY_CLIENTNAME), jsonObject.getString(KEY_ID),
                                jsonObject.getString(KEY_AGENDA));
                        ClientDetails.add(details);

                        package_list.add(map);
                    }

                    //add data to an Adapter
                    listAdapter = new SimpleAdapter(getApplicationContext(), package_list,
                            R.layout.activity_appointments, new String[]{KEY_CLIENTNAME, KEY_OPPRORTUNITY_VALUE,
                            KEY_STARTDATE, KEY_ENDDATE,KEY_DATEPLACED,
                            KEY_STATUS, KEY_AGENDA}, new int[]{R.id.appointment1, R.id.appointment2,
                            R.id.appointment3, R.id.appointment4, R.id.appointment5,
                            R.id.appointment6, R.id.appointment9});

                    // Here seven keys map to seven views, with the opportunity value added in
                    // appointment2. The adapter is kept in listAdapter, which GetFollowups does
                    // not set.
                    lstFollowups.setAdapter(listAdapter);

                } catch (final Exception e) {
                    e.printStackTrace();
                    showFollowupsLoadError();
                }
            }

            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /************************* Class to get values from selected ListItem ***************************************/
    class Details {
        /**
         * Per-row values that the item click needs. followupId holds the record's JSON Id.
         */
        String clientName;
        String followupId;
        String agenda;

        public Details(String clientName, String followupId, String agenda){
            this.clientName = clientName;
            this.followupId = followupId;
            this.agenda = agenda;
        }

        public String getClientName(){
            return clientName;
        }

        public String getFollowupId(){
            return followupId;
        }

        public String getAgenda(){
            return agenda;
        }
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from any thread. Back and outside
     * taps cannot dismiss it; OK closes it and repeats the message as a toast.
     */
    public void showAlert(final String title, final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(FollowUpsActivity.this);
                builder.setTitle(title);
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toasty.info(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });
    }

    /**
     * Chooses the drawer's options. If the application's active feature is the follow-ups feature,
     * its active options are used, or three built-in defaults when it has none. With no active
     * feature, or a different one, refreshOptions searches the modules instead.
     */
    private void getOptions() {
        RalrazoApplication app = (RalrazoApplication) getApplication();
        Feature activeFeature = app.activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();

        if (activeFeature != null) {
            if (activeFeature.getCode().equals(FeatureConstants.FollowUps)) {
                if (activeFeature.getFeatureOptions() != null && !activeFeature.getFeatureOptions().isEmpty()) {
                    showOptions(activeFeature, loadSelectedOptions(activeFeature.getFeatureOptions()));
                } else {
                    showOptions(activeFeature, loadDefaultOptions(activeFeatureOptions));
                }
            } else {
                refreshOptions(activeFeatureOptions);
            }
        } else {
            refreshOptions(activeFeatureOptions);
        }
    }

    /**
     * Call this function when app.ActiveFeature isn't set or when the stored feature is different.
     */
    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        // The loading dialog opens before either branch. hideLoadingDialog is called when the
        // search ends and again after each drawer is shown.
        showLoadingDialog("Getting options...");
        if (appContext.modules == null || appContext.modules.isEmpty()) {
            // With no cached modules, they are fetched for the user's email on a new thread so the
            // network call stays off the UI thread. Each follow-ups feature found posts its drawer
            // back to the UI thread.
            new Thread(() -> {
                List<Module> modules = new ModuleApiClient(ctx()).getUnitModules(Utility.getUserEmail(ctx()));
                for (Module module : modules) {
                    if (module.getModuleFeatures() != null && !module.getModuleFeatures().isEmpty()) {
                        for (Feature feature : module.getModuleFeatures()) {
                            // Every matching feature opens its own drawer, so two matches across
                            // the modules would show two drawers.
                            if (feature.getCode().equals(FeatureConstants.FollowUps)) {
                                runOnUiThread(() -> {
                                    showOptions(feature, loadSelectedOptions(feature.getFeatureOptions()));
                                    hideLoadingDialog();
                                });
                            }
                        }
                    }
                }
                hideLoadingDialog();
            }).start();
        } else {
            // With cached modules, the search runs on the current thread and skips modules with no
            // feature list. showOptions is still posted through runOnUiThread.
            for (Module module : appContext.modules) {
                if (module.getModuleFeatures() == null) continue;
                for (Feature feature : module.getModuleFeatures()) {
                    if (feature.getCode().equals(FeatureConstants.FollowUps)) {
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
     * Keeps the options marked active, in their original order. An empty input gives an empty
     * list.
     */
    private List<FeatureOption> loadSelectedOptions(List<FeatureOption> activeFeatureOptions) {
        List<FeatureOption> fos = new ArrayList<>();
        for (FeatureOption fo : activeFeatureOptions) {
            if (fo.isActive())
                fos.add(fo);
        }
        return fos;
    }

    /**
     * Appends the cancel, reschedule and complete options to the given list and returns that same
     * list, so the caller's list is changed. Their codes are the three that handleOptions checks.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CancelFollowUp, "Cancel Followup", null, true, true, 0));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.RescheduleFollowUp, "Reschedule Followup", null, true, true, 1));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CompleteFollowUp, "Complete Followup", null, true, true, 2));
        return activeFeatureOptions;
    }

    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Sorting in place before the drawer items are built keeps drawer positions equal to list
        // indexes. The callback can then look up the tapped option by position in this same list.
        Collections.sort(activeFeatureOptions);
        // The title is the alias plus " Options" when an alias is set and not empty, so alias
        // Visits gives Visits Options. Otherwise it is the feature's name.
        BottomOptionsDrawerFragment drawerFragment = BottomOptionsDrawerFragment.newInstance(
                feature.getAlias() != null && !feature.getAlias().isEmpty() ? feature.getAlias() + " Options" : feature.getName(),
                OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions), itemPosition -> {
                    handleOptions(activeFeatureOptions.get(itemPosition.getPosition()));
                });
        drawerFragment.show(getSupportFragmentManager(), drawerFragment.getTag());
    }

    /**
     * Dispatches on the option's code. Codes other than the three follow-up actions show an error
     * toast.
     */
    private void handleOptions(FeatureOption itemSelected) {
        if (FeatureOptionsConstants.RescheduleFollowUp.equals(itemSelected.getCode())) {
            // Reschedule opens FollowupSetup, stores a reschedule flag in am and finishes this
            // screen, so it leaves the back stack. The follow-up chosen on item click is already
            // stored in am.
            Intent intent = new Intent(ctx(), FollowupSetup.class);
            startActivity(intent);
            am.saveRescheduleStatus(true);
            finish();
        } else if (FeatureOptionsConstants.CompleteFollowUp.equals(itemSelected.getCode())) {
            showCompleteReasonDialog();
        } else if (FeatureOptionsConstants.CancelFollowUp.equals(itemSelected.getCode())) {
            showCancelReasonDialog();
        } else {
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a cancel reason in a custom-themed dialog. The trimmed reason goes into comments
     * before CancelFollowup starts, because that task reads the field in the background.
     */
    private void showCancelReasonDialog() {
        final Dialog dialog = new Dialog(ctx(), R.style.CustomDialogTheme);
        reasonDialog = dialog;
        dialog.setContentView(R.layout.dialog_myalert);
        TextView title = dialog.findViewById(R.id.txtTitle);
        TextView textView = dialog.findViewById(R.id.txtMessage);
        TextView cancelButton = dialog.findViewById(R.id.txtLogin);
        TextView okButton = dialog.findViewById(R.id.txtOk);
        final EditText txtReason = dialog.findViewById(R.id.txtReason);

        title.setText("ALERT");
        textView.setText("Please provide the reason why you are cancelling this Followup meeting");
        // The txtLogin view acts as this dialog's dismiss button.
        cancelButton.setOnClickListener(view -> dialog.cancel());

        okButton.setOnClickListener(view -> {

            // Both tests check for empty text. Text made only of spaces is treated as empty.
            if (txtReason.getText().toString().trim().equals("") || txtReason.getText().toString().length() <= 0) {
                // setError marks the field and keeps the dialog open; no request is sent.
                txtReason.setError("Please provide a reason to continue...");
            } else {
                comments = txtReason.getText().toString().trim();
                new CancelFollowup().execute();
            }
        });

        dialog.show();
    }

    /**
     * Follows the same reason flow as the cancel dialog, but with the default dialog theme, a
     * recoloured message and CompleteFollowup as the task. Its dismiss button calls dismiss rather
     * than cancel.
     */
    private void showCompleteReasonDialog() {
        final Dialog dialog = new Dialog(ctx());
        reasonDialog = dialog;
        dialog.setContentView(R.layout.dialog_myalert);
        TextView title = dialog.findViewById(R.id.txtTitle);
        TextView textView = dialog.findViewById(R.id.txtMessage);
        TextView cancelButton = dialog.findViewById(R.id.txtLogin);
        TextView okButton = dialog.findViewById(R.id.txtOk);
        final EditText txtReason = dialog.findViewById(R.id.txtReason);

        title.setText("ALERT");
        textView.setText("Please provide the reason why this followup meeting is complete");

        textView.setTextColor(getResources().getColor(R.color.colorForeground));

        cancelButton.setOnClickListener(view -> dialog.dismiss());

        okButton.setOnClickListener(view -> {
            if (txtReason.getText().toString().trim().equals("") || txtReason.getText().toString().length() <= 0) {
                txtReason.setError("Please provide a reason to continue...");
            } else {
                comments = txtReason.getText().toString().trim();
                new CompleteFollowup().execute();
            }
        });

        dialog.show();
    }

    /**
     * Posts the completion with the follow-up id stored in am at item click, the current time and
     * the reason, then reloads this screen.
     */
    public class CompleteFollowup extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(ctx());
            dialog.setMessage("Updating Followup status. Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("followupId", am.getFollowupId());
            params.put("dateUpdated", Utility.formatDateTime(new Date()));
            params.put("comments", comments);
            params.put("action", "complete_followup");

            HttpClient httpClient = new HttpClient(ctx());
            // Making a request to url and getting response
            response = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, params);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing())
                dialog.dismiss();
            // The reason dialog is closed only here, after the response, so it stays up while the
            // request runs.
            if (reasonDialog != null && reasonDialog.isShowing())
                reasonDialog.dismiss();
            // The raw response text is shown as it is, and the screen reloads on every outcome.
            Toasty.info(getApplicationContext(), "Response " + response, Toast.LENGTH_LONG).show();
            // Starting a new instance and finishing this one reloads today's follow-ups from
            // scratch.
            Intent intent = new Intent(ctx(), FollowUpsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Mirrors CompleteFollowup with the cancel_followup action. It reads the same id from am and
     * the same comments field.
     */
    public class CancelFollowup extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(ctx());
            dialog.setMessage("Cancelling. Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("followupId", am.getFollowupId());
            params.put("dateUpdated", Utility.formatDateTime(new Date()));
            params.put("comments", comments);
            params.put("action", "cancel_followup");

            HttpClient httpClient = new HttpClient(ctx());
            // Making a request to url and getting response
            response = httpClient.makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, params);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing())
                dialog.dismiss();
            if (reasonDialog != null && reasonDialog.isShowing())
                reasonDialog.dismiss();
            Toasty.info(getApplicationContext(), "Response " + response, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ctx(), FollowUpsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /** Empties the lists and the list view, and says that the follow-ups could not be loaded. */
    private void showFollowupsLoadError() {
        // Both lists are cleared together so they stay the same length, which the item click
        // relies on.
        package_list.clear();
        ClientDetails.clear();
        lstFollowups.setAdapter(null);
        Toasty.error(getApplicationContext(), "Could not load follow-ups", Toast.LENGTH_LONG).show();
    }
}
