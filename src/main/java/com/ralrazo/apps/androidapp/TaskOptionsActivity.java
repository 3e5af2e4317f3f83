/*
 * Lists the options for one sales rep task and carries them out. onCreate reads the task from the
 * TASK_EXTRA extra, fills a RecyclerView from getOptions, and shows the survey row only when the
 * task has a survey result token. handleOptions sends a reschedule to TaskSetup. Complete and
 * cancel open a reason dialog that sets currentTask and comments and then runs TaskOperations,
 * which posts to the salesrep endpoint and returns to TasksList on the expected reply.
 * showSurveyResults opens SurveyResultsActivity, fetching the results over HTTP first when the
 * task has none attached.
 */
package com.ralrazo.apps.androidapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.SurveyResultsActivity;
import com.ralrazo.apps.androidapp.adapters.LinearRecyclerAdapter;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.SalesRepTask;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TaskOptionsActivity extends AppCompatActivity {

    /**
     * Key under which callers put the SalesRepTask as a Serializable extra.
     */
    public static final String TASK_EXTRA = "task_extra";
    private SalesRepTask activeTask = null;

    LinearLayout mSurvey;
    Button mViewSurvey;

    /**
     * Set by a dialog's OK handler just before TaskOperations starts. doInBackground and
     * onPostExecute both switch on it, so it must not change while a task runs.
     */
    TaskEvents currentTask;

    /**
     * Written by doInBackground and read by onPostExecute. For a completed task the background
     * step returns null, so the reply is only available through this field.
     */
    String response;
    AllMethods am = new AllMethods(this);
    String dateString1;
    /**
     * Reason text entered in the dialog, sent as the "comments" form value.
     */
    String comments;

    enum TaskEvents {
        CANCELTASK,
        RESCHEDULETASK,
        COMPLETETASK
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_options);
        activeTask = (SalesRepTask) getIntent().getSerializableExtra(TASK_EXTRA);
        LinearRecyclerAdapter<FeatureOption> recyclerAdapter = new LinearRecyclerAdapter<>(this, getOptions(), (option, position) -> handleOptions(option));
        RecyclerView mOptionsRecyclerView = findViewById(R.id.recycler_view);
        mOptionsRecyclerView.setAdapter(recyclerAdapter);
        mSurvey = findViewById(R.id.view_survey);
        mViewSurvey = findViewById(R.id.btnviewsurvey);
        // Without a task extra, the survey row keeps the visibility set in the layout.
        if (activeTask != null) {
            if (activeTask.getSurveyResultToken() != null) {
                mSurvey.setVisibility(View.VISIBLE);
            } else {
                mSurvey.setVisibility(View.GONE);
            }
        }
        mViewSurvey.setOnClickListener(view -> showSurveyResults());
    }

    private List<FeatureOption> getOptions() {
        List<FeatureOption> options = new ArrayList<>();
        // Falls back to the three defaults both when no feature is active and when the active
        // feature has no options. Otherwise only options with isActive() are listed, so a feature
        // whose options are all inactive yields an empty list.
        if (((RalrazoApplication) getApplication()).activeFeature != null && !((RalrazoApplication) getApplication()).activeFeature.getFeatureOptions().isEmpty()) {
            for (FeatureOption option : ((RalrazoApplication) getApplication()).activeFeature.getFeatureOptions()) {
                if (option.isActive()) {
                    options.add(option);
                }
            }
        } else {
            // Built-in options used when the active feature supplies none.
            options.add(new FeatureOption(null, null, FeatureOptionsConstants.CancelTask, "Cancel Task", null, true, true, 0));
            options.add(new FeatureOption(null, null, FeatureOptionsConstants.RescheduleTask, "Reschedule Task", null, true, true, 1));
            options.add(new FeatureOption(null, null, FeatureOptionsConstants.CompleteTask, "Complete Task", null, true, true, 2));
        }
        // Sorted by FeatureOption's natural ordering, so feature options and defaults follow the
        // same ordering rule.
        Collections.sort(options);
        return options;
    }

    private void handleOptions(FeatureOption itemSelected) {
        // Options are matched by code, not by title; any code other than these three shows an
        // error toast.
        if (FeatureOptionsConstants.RescheduleTask.equals(itemSelected.getCode())) {
            startActivity(new Intent(this, TaskSetup.class));
            // The reschedule flag is saved through AllMethods after TaskSetup is launched, and
            // finishing then closes this screen.
            am.saveRescheduleStatus(true);
            finish();
        } else if (FeatureOptionsConstants.CompleteTask.equals(itemSelected.getCode())) {
            showCompleteReasonDialog();
        } else if (FeatureOptionsConstants.CancelTask.equals(itemSelected.getCode())) {
            showCancelReasonDialog();
        } else {
            Toasty.error(this, "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    // Asks for a cancellation reason, then cancels the task
    private void showCancelReasonDialog() {

        final Dialog dialog = new Dialog(TaskOptionsActivity.this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_myalert);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        // The dialog's dismiss control is the view with id txtLogin in dialog_myalert.
        TextView cancel = dialog.findViewById(R.id.txtLogin);
        TextView ok = dialog.findViewById(R.id.txtOk);
        EditText reason = dialog.findViewById(R.id.txtReason);
        txtTitle.setText("ALERT");
        txtMessage.setText("Please provide the reason why you are cancelling this Task");

        cancel.setOnClickListener(view -> dialog.dismiss());

        ok.setOnClickListener(view -> {

            // An empty reason, or one made only of spaces, keeps the dialog open and shows a field
            // error.
            if (reason.getText().toString().trim().equals("") || reason.getText().toString().length() <= 0) {
                reason.setError("Please provide a reason to continue...");
                return;
            } else {

                // currentTask and comments must be set before execute, because doInBackground
                // reads both from these fields.
                currentTask = TaskEvents.CANCELTASK;
                comments = reason.getText().toString();
                new TaskOperations().execute();
            }

        });
        dialog.show();
    }

    // Asks for a completion reason, then completes the task
    private void showCompleteReasonDialog() {

        final Dialog dialog = new Dialog(TaskOptionsActivity.this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_myalert);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        TextView cancel = dialog.findViewById(R.id.txtLogin);
        TextView ok = dialog.findViewById(R.id.txtOk);
        EditText reason = dialog.findViewById(R.id.txtReason);
        txtTitle.setText("ALERT");
        txtMessage.setText("Please provide the reason why this Task is complete");

        cancel.setOnClickListener(view -> dialog.dismiss());

        ok.setOnClickListener(view -> {

            // Same check as in the cancel dialog: a blank or whitespace-only reason shows a field
            // error and keeps the dialog open.
            if (reason.getText().toString().trim().equals("") || reason.getText().toString().length() <= 0) {
                reason.setError("Please provide a reason to continue...");
                return;
            } else {

                // Marks the run as a completion so both AsyncTask steps take the COMPLETETASK
                // branch.
                currentTask = TaskEvents.COMPLETETASK;
                comments = reason.getText().toString();
                new TaskOperations().execute();
            }

        });
        dialog.show();
    }

    /**
     * The String parameters are not read; each request is built from currentTask, comments and
     * am.getTaskId().
     */
    public class TaskOperations extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(TaskOptionsActivity.this);
            dialog.setMessage("Submitting. Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            switch (currentTask) {

                case CANCELTASK: {
                    final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    Date currentTime = new Date();
                    try {
                        dateString1 = inputFormat.format(currentTime);
                    } catch (Exception d) {
                    }
                    Map<String, String> jsonValues = new HashMap<>();
                    // Form values for the salesrep endpoint. "action" selects the operation,
                    // taskId comes from AllMethods rather than activeTask, and dateUpdated is the
                    // current time formatted by Utility.formatDateTime.
                    jsonValues.put("action", "cancel_task");
                    jsonValues.put("taskId", am.getTaskId());
                    jsonValues.put("dateUpdated", Utility.formatDateTime(currentTime));
                    jsonValues.put("comments", comments);
                    HttpClient client = new HttpClient(TaskOptionsActivity.this);
                    // The reply from makeServiceCall is kept in the response field for
                    // onPostExecute.
                    response = client.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, jsonValues);
                    return response;
                }
                // A reschedule never reaches this task, because handleOptions sends it to
                // TaskSetup, so this case sends nothing.
                case RESCHEDULETASK: {
                    break;
                }
                case COMPLETETASK: {
                    final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    Date currentTime = new Date();
                    try {
                        dateString1 = inputFormat.format(currentTime);
                    } catch (Exception d) {
                    }
                    Map<String, String> jsonValues = new HashMap<>();
                    jsonValues.put("action", "complete_task");
                    jsonValues.put("taskId", am.getTaskId());
                    jsonValues.put("dateUpdated", Utility.formatDateTime(currentTime));
                    jsonValues.put("comments", comments);
                    HttpClient client = new HttpClient(TaskOptionsActivity.this);
                    // The reply is stored in response, but after the break this branch returns
                    // null; that is why onPostExecute reads the field rather than s.
                    response = client.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, jsonValues);
                }
                break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only while it is showing.
            if (dialog.isShowing()) {

                dialog.dismiss();
            }

            switch (currentTask) {

                case CANCELTASK: {

                    // Only the exact reply "cancelled" opens TasksList and finishes; any other
                    // reply leaves the screen as it is with no message.
                    if (response.equals("cancelled")) {
                        Toasty.success(getApplicationContext(), "Response " + response, Toast.LENGTH_LONG).show();
                        Intent toTaskI = new Intent(TaskOptionsActivity.this, TasksList.class);
                        startActivity(toTaskI);
                        finish();
                    }

                }
                break;
                case RESCHEDULETASK: {

                }
                break;

                case COMPLETETASK: {

                    // Likewise, only the exact reply "completed" moves on to TasksList.
                    if (response.equals("completed")) {
                        Toasty.success(getApplicationContext(), "Response " + response, Toast.LENGTH_LONG).show();
                        Intent taskI = new Intent(TaskOptionsActivity.this, TasksList.class);
                        startActivity(taskI);
                        finish();

                    }

                }
                break;
            }

        }
    }

    private void showSurveyResults() {
        // A result view already attached to the task is shown without any network call.
        if (activeTask.getSurveyResultView() != null) {
            Intent intent = new Intent(this, SurveyResultsActivity.class);
            intent.putExtra("survey", activeTask.getSurveyResultView());
            startActivity(intent);
        } else {
            String url = Settings.baseUrl + "/survey";
            // Connect, read and write each time out after 20 seconds.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
            // Posts action=find_by_result_token together with the task's survey result token as
            // form fields.
            FormBody formBody = new FormBody.Builder()
                    .add("action", "find_by_result_token")
                    .add("resultToken", activeTask.getSurveyResultToken()).build();
            Request builtRequest = new Request.Builder().url(url).post(formBody).build();
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Fetching survey results");
            dialog.setCancelable(false);
            dialog.show();
            // enqueue runs these callbacks on an OkHttp worker thread, so dismissing the dialog
            // and showing toasts or screens go through runOnUiThread.
            client.newCall(builtRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        Toasty.error(TaskOptionsActivity.this, "An error occurred", Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // Dates in the reply are parsed with the pattern dd/MM/yyyy by the Gson
                    // instance from Utility.
                    Gson gson = Utility.getGsonConverter("dd/MM/yyyy");
                    // string() reads the whole body, and requireNonNull throws if the response
                    // carries no body.
                    String responseText = Objects.requireNonNull(response.body()).string();
                    SurveyResultView parsed = null;
                    // A non-2xx reply and unparseable JSON both leave parsed null, which ends in
                    // the same error toast as a network failure.
                    if (response.isSuccessful()) {
                        try {
                            parsed = gson.fromJson(responseText, SurveyResultView.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Copied into an effectively final local so the UI-thread lambda can capture
                    // it.
                    final SurveyResultView surveyResults = parsed;
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        if (surveyResults == null) {
                            Toasty.error(TaskOptionsActivity.this, "An error occurred", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(TaskOptionsActivity.this, SurveyResultsActivity.class);
                        intent.putExtra("survey", surveyResults);
                        startActivity(intent);
                    });
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Inflates the home_settings menu; only the home id is handled below.
        inflater.inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
