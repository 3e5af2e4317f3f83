/*
 * Shows a sales rep's tasks for one day in a list and opens the options screen for a tapped task.
 * onCreate fills the date field and starts GetTasks, which requests today's tasks. Picking a date
 * in the dialog rewrites the date field. Its text watcher then clears the rows and starts
 * GetOldTasks for that date. Both loaders parse the JSON array response into taskRows, which backs
 * the list adapter, and into taskDetails, which the click handler reads by position, so the two
 * lists must keep the same length and order.
 */
package com.ralrazo.apps.androidapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.SalesRepTask;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksList extends BaseActivity {


    ListView lst_task;
    String task_status;
    String taskid;
    String contactid;
    String end_date;
    String start_date;
    /**
     * txtDate opens the picker when clicked and, through its text watcher, starts a reload
     * whenever its text changes.
     */
    EditText txtDate;
    /**
     * year, month and day hold the last date set in the picker, with month zero-based as
     * DatePicker reports it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * DATE_PICKER_FROM is the id passed to showDialog and matched in onCreateDialog; a final int
     * with a constant initializer can serve as a switch case label.
     */
    final int DATE_PICKER_FROM = 0;
    final int DATE_PICKER_TO = 1;
    String task_starttime;
    String task_endtime;
    String agenda;
    /**
     * todayDate is written by GetTasks on its background thread as dd/MM/yyyy and sent as the date
     * parameter; pickedDate holds the date field's text and is sent, trimmed, by GetOldTasks.
     */
    private String todayDate;
    private String pickedDate;
    /**
     * Kept parallel to taskRows. Both get one entry per JSON element in the same loop pass, so
     * row position N maps to taskDetails index N. Clear and fill them together.
     */
    List<SalesRepTask> taskDetails = new ArrayList<>();

    /**
     * am stores the clicked task's id and status before the options screen opens.
     */
    AllMethods am = new AllMethods(this);

    /* ------Global variable------- */
    private ArrayList<HashMap<String, String>> taskRows;
    /**
     * Holds the last raw server response; both loaders write it in doInBackground and read it back
     * in onPostExecute instead of the result argument, which carries the same string.
     */
    private String response;

    /**
     * These keys name both the JSON fields read from each task element and the map keys in
     * taskRows that the adapter binds to row views.
     */
    String KEY_ID = "id";
    String KEY_CLIENTNAME = "ClientName";
    String KEY_OPPRORTUNITY_VALUE = "EstimatedOpportunityValue";
    String KEY_STARTDATE = "startDate";
    String KEY_ENDDATE = "endDate";
    String KEY_DATEPLACED = "datePlaced";
    String KEY_STATUS = "status";
    String KEY_DETAILS = "details";
    String KEY_FROM_SURVEY = "fromSurvey";
    String KEY_SURVEY_RESULT_TOKEN = "surveyResultToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist);

        lst_task = findViewById(R.id.tasklist);

        txtDate = findViewById(R.id.txt_datefrom);

        taskRows = new ArrayList<>();


        // This text is set before the text watcher is attached, so it does not start GetOldTasks;
        // the first load comes from GetTasks below, which builds its own date string.
        setCurrentDate();

        taskRows.clear();
        taskDetails.clear();

        new GetTasks().execute();

        RelativeLayout layout = findViewById(R.id.rvLayout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 23) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }


        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                todayDate = "";
                // showDialog builds the picker through onCreateDialog on first use and shows the
                // same dialog again on later clicks.
                showDialog(DATE_PICKER_FROM);
            }
        });

        // Fires on every change to txtDate, including the picker's setText. Each change discards
        // the current rows and requests tasks for pickedDate.
        txtDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Both lists are emptied first so the new response is appended from position zero
                // and rows stay aligned with taskDetails.
                taskRows.clear();
                taskDetails.clear();
                pickedDate = editable.toString();

                new GetOldTasks().execute();

            }
        });

        lst_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A SimpleAdapter returns the row position as its id, so the cast id indexes
                // taskDetails; this holds only while taskDetails is in the same order as taskRows.
                SalesRepTask task = taskDetails.get((int) id);
                taskid = task.getTask_id();
                task_starttime = task.getStart_time();
                task_endtime = task.getEnd_time();
                task_status = task.getStatus();
                am.saveTaskId(taskid);
                am.saveTaskStatus(task_status);

                Intent i = new Intent(TasksList.this, TaskOptionsActivity.class);
                // Passing the task object as an extra needs SalesRepTask to be Serializable or
                // Parcelable; the receiver must read it under the key task_extra.
                i.putExtra("task_extra", task);
                startActivity(i);


            }
        });

    }


    private void setCurrentDate() {
        // The field text is only for display here; the first request uses the dd/MM/yyyy string
        // GetTasks builds, not this text.
        final String date = Utility.formatDateToDayMonthYear(new Date());
        txtDate.setText(date);
    }

    /**
     * Called through showDialog; only DATE_PICKER_FROM yields a dialog, and any other id returns
     * null.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DATE_PICKER_FROM:
                return new DatePickerDialog(this, datePickerListener, Utility.getDateComponent(Utility.DateComponent.YEAR), Utility.getDateComponent(Utility.DateComponent.MONTH), Utility.getDateComponent(Utility.DateComponent.DAY));

            default:
                break;
        }
        return null;
    }

    /**
     * Writes the picked date into txtDate as day/month/year; each setText fires the text watcher,
     * which starts GetOldTasks for the new text.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // called when a date is picked in the dialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // DatePicker months are zero-based, so month < 9 covers displayed months 1 to 9, which
            // get a leading zero. selectedMonth 2 gives "03" and 10 gives "11". Days 1 to 9 also
            // get a leading zero, and the text ends with a space.
            if(month<9) {


                txtDate.setText(new StringBuilder().append(day < 10 ? "0" + day : String.valueOf(day)).append("/").append("0".concat(String.valueOf(month + 1))).append("/").append(year).append(" "));

                // The request reads pickedDate, not txtDate, so it mirrors the text including the
                // trailing space.
                pickedDate = txtDate.getText().toString();

            }

            else{

                // Months 10 to 12 already have two digits, so selectedMonth 11 with day 7 gives
                // 07/12/ followed by the year and a space.
                txtDate.setText(new StringBuilder().append(day < 10 ? "0" + day : String.valueOf(day)).append("/").append(month+1).append("/").append(year).append(" "));

                pickedDate = txtDate.getText().toString();


            }

        }
    };

    /**
     * Loads tasks for the date picked in the dialog (pickedDate).
     */
    public class GetOldTasks extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        /**
         * Runs on the UI thread before the request; setCancelable(false) keeps the dialog up until
         * onPostExecute hides it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(TasksList.this);
            dialog.setTitle("Task");
            dialog.setMessage("Loading tasks. Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String email = getApplicationContext().getSharedPreferences(getString(R.string.s_preferences), MODE_PRIVATE).getString("email", null);

            Map<String, String> parameters = new HashMap<>();
            parameters.put("action", "get_salesrep_tasks");
            // Tasks are requested for the rep email returned by Utility and for one date, with the
            // action parameter naming the server operation.
            parameters.put("salesRepEmail", Utility.getUserEmail(TasksList.this));
            // trim date in case intermittend white space appers
            parameters.put("date", pickedDate.trim());

            HttpClient httpClient = new HttpClient(TasksList.this);
            response = httpClient.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.GET, parameters);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty body is reported as no tasks and a timeout text as a connection error;
            // neither sets a new adapter, and only other text is parsed as a JSON array.
            if (response.equals("")) {

                Toasty.info(getApplicationContext(), "No Task found", Toast.LENGTH_LONG).show();
            } else if (response.equals("connection timeout")) {
                Toasty.error(getApplicationContext(), "Connection Time Out Please check your connection and try again", Toast.LENGTH_LONG).show();

            } else {
                try {
                    // The body must be a JSON array; any other text throws and ends in the outer
                    // catch.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();

                        JSONObject json = jsonArray.getJSONObject(i);
                        map.put(KEY_STARTDATE, json.getString(KEY_STARTDATE));
                        map.put(KEY_ENDDATE, json.getString(KEY_ENDDATE));
                        map.put(KEY_STATUS, json.getString(KEY_STATUS));
                        map.put(KEY_DETAILS, json.getString(KEY_DETAILS));
                        // getBoolean throws if fromSurvey is missing or not a boolean value, which
                        // stops the loop and goes to the outer catch.
                        map.put(KEY_FROM_SURVEY, Boolean.toString(json.getBoolean(KEY_FROM_SURVEY)));
                        map.put(KEY_SURVEY_RESULT_TOKEN, json.getString(KEY_SURVEY_RESULT_TOKEN));


                        taskRows.add(map);

                        // The inner try picks the constructor: getJSONObject throws JSONException
                        // when surveyResultView is absent or not an object, and the catch then
                        // builds the task from id, dates and status alone.
                        try {
                            String surveyResultViewStr = json.getJSONObject("surveyResultView").toString();
                            SurveyResultView surveyResultView;
                            if (surveyResultViewStr != null)
                                surveyResultView = Utility.getGsonConverter().fromJson(surveyResultViewStr, SurveyResultView.class);
                            else
                                surveyResultView = null;
                            SalesRepTask task = new SalesRepTask(json.getString(KEY_ID),
                                    json.getString(KEY_STARTDATE), json.getString(KEY_ENDDATE),
                                    json.getString(KEY_STATUS), json.getBoolean(KEY_FROM_SURVEY),
                                    json.getString(KEY_SURVEY_RESULT_TOKEN), surveyResultView);
                            // Each pass adds exactly one task from one of the two branches,
                            // matching the row added to taskRows above.
                            taskDetails.add(task);
                        } catch (JSONException je) {
                            SalesRepTask task = new SalesRepTask(json.getString(KEY_ID),
                                    json.getString(KEY_STARTDATE), json.getString(KEY_ENDDATE),
                                    json.getString(KEY_STATUS));
                            taskDetails.add(task);
                        }


                    }

                    // The adapter binds start date, end date, status and details, in that order,
                    // to the four row views; it is rebuilt on each load over the same taskRows
                    // list.
                    SimpleAdapter listAdapter = new SimpleAdapter(TasksList.this.getApplicationContext(), taskRows, R.layout.activity_task_details, new String[]{KEY_STARTDATE, KEY_ENDDATE, KEY_STATUS,
                            KEY_DETAILS}, new int[]{R.id.appointment1,
                            R.id.appointment2, R.id.appointment3, R.id.appointment08});
                    lst_task.setAdapter(listAdapter);

                } catch (Exception ex) {
                    // A JSON error outside the inner try ends the whole load with an error toast
                    // and no new adapter.
                    ex.printStackTrace();
                    Toasty.error(getApplicationContext(), "Could not load tasks. Please try again", Toast.LENGTH_LONG).show();
                }
            }

            // Reached on every path, including the empty, timeout and parse error cases, so the
            // non-cancelable dialog is always hidden.
            if (dialog.isShowing()) {
                Utility.hideProgressDialog(dialog);
            }
        }

    }

    /**
     * Loads tasks for the device's current date and ignores the date field; onCreate and the
     * refresh menu item start it.
     */
    public class GetTasks extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(TasksList.this);
            dialog.setTitle("Task");
            dialog.setMessage("Loading tasks. Please wait....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String email = getApplicationContext().getSharedPreferences(getString(R.string.s_preferences), MODE_PRIVATE).getString("email", null);
            // dd/MM/yyyy pads day and month, so the 5th of March becomes "05/03/" plus the year.
            // The picker's text pads the day the same way.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            try{
                // The date sent comes only from the clock at the moment the task runs, so any date
                // picked earlier has no effect on this request.
                todayDate =  dateFormat.format(cal.getTime());
            } catch (Exception e){}


            Map<String, String> parameters = new HashMap<>();
            parameters.put("action", "get_salesrep_tasks");
            parameters.put("salesRepEmail", Utility.getUserEmail(TasksList.this));
            parameters.put("date", todayDate);


            HttpClient httpClient = new HttpClient(TasksList.this);

            response = httpClient.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.GET, parameters);

            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Handles the response as GetOldTasks does, except that an empty body shows a
            // success-style toast and each row also keeps KEY_ID.
            if (response.equals("")) {

                Toasty.success(getApplicationContext(), "No Task found", Toast.LENGTH_LONG).show();
            } else if (response.equals("connection timeout")) {
                Toasty.error(getApplicationContext(), "Connection Time Out Please check your connection and try again", Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();

                        JSONObject json = jsonArray.getJSONObject(i);
                        map.put(KEY_ID, json.getString(KEY_ID));
                        map.put(KEY_STARTDATE, json.getString(KEY_STARTDATE));
                        map.put(KEY_ENDDATE, json.getString(KEY_ENDDATE));
                        map.put(KEY_STATUS, json.getString(KEY_STATUS));
                        map.put(KEY_DETAILS, json.getString(KEY_DETAILS));
                        map.put(KEY_FROM_SURVEY, Boolean.toString(json.getBoolean(KEY_FROM_SURVEY)));
                        map.put(KEY_SURVEY_RESULT_TOKEN, json.getString(KEY_SURVEY_RESULT_TOKEN));


                        taskRows.add(map);

                        try {
                            String surveyResultViewStr = json.getJSONObject("surveyResultView").toString();
                            SurveyResultView surveyResultView;
                            if (surveyResultViewStr != null)
                                surveyResultView = Utility.getGsonConverter().fromJson(surveyResultViewStr, SurveyResultView.class);
                            else
                                surveyResultView = null;
                            SalesRepTask task = new SalesRepTask(json.getString(KEY_ID),
                                    json.getString(KEY_STARTDATE), json.getString(KEY_ENDDATE),
                                    json.getString(KEY_STATUS), json.getBoolean(KEY_FROM_SURVEY),
                                    json.getString(KEY_SURVEY_RESULT_TOKEN), surveyResultView);
                            taskDetails.add(task);
                        } catch (JSONException je) {
                            SalesRepTask task = new SalesRepTask(json.getString(KEY_ID),
                                    json.getString(KEY_STARTDATE), json.getString(KEY_ENDDATE),
                                    json.getString(KEY_STATUS));
                            taskDetails.add(task);
                        }
                    }

                    SimpleAdapter listAdapter = new SimpleAdapter(TasksList.this.getApplicationContext(), taskRows, R.layout.activity_task_details, new String[]{KEY_STARTDATE, KEY_ENDDATE, KEY_STATUS,
                            KEY_DETAILS}, new int[]{R.id.appointment1,
                            R.id.appointment2, R.id.appointment3, R.id.appointment08});
                    lst_task.setAdapter(listAdapter);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toasty.error(getApplicationContext(), "Could not load tasks. Please try again", Toast.LENGTH_LONG).show();
                }
            }

            if (dialog.isShowing()) {
                // Dismissed directly here, where GetOldTasks goes through
                // Utility.hideProgressDialog.
                dialog.dismiss();
            }
        }

    }


    public String dateConverter() {


            return "";

    }

    /*
     * Create option menu with Items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_client_order_activity_view, menu);
        return true;
    }

    /*
     * Handles the selected menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            // Each handled item breaks out of the switch and still returns the superclass's result
            // below.
            case R.id.home:
                goHome();
                break;
            case R.id.newclientorder:
                placeNewTask();
                break;
            // Refresh clears both lists and reloads today's tasks through GetTasks, not the date
            // shown in the field.
            case R.id.refreshorders:
                taskRows.clear();
                taskDetails.clear();
                new GetTasks().execute();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void placeNewTask(){
        Intent intent = new Intent(this, TaskSetup.class);
        startActivity(intent);
    }

    public void showAlert(final String title, final String message) {
        // runOnUiThread lets this be called from a background thread, since the dialog must be
        // built and shown on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TasksList.this);

                alertDialogBuilder.setTitle(title);


                alertDialogBuilder
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // setCancelable(false) makes OK the only way to close the dialog,
                                // and pressing it repeats the message as a toast.
                                Toasty.info(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }


}
