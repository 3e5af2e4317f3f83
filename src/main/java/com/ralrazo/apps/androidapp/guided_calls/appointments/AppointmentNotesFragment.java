/*
 * Lets the user type free-text notes for the current guided-call appointment and submit them. On
 * save, the hosting GuidedCallsActivity first schedules the call. Only if that reports success is
 * a progress dialog shown and a background task started that posts the notes, appointment id and
 * category to the server's client endpoint. An exact confirmation reply completes this step
 * through completeActivity(modelId); any other reply is shown to the user. The appointment id and
 * category come from the activity's intent, and the model id comes from the fragment's arguments.
 */
package com.ralrazo.apps.androidapp.guided_calls.appointments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.networking.AppointmentsApiClient;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppointmentNotesFragment extends Fragment implements View.OnClickListener {

    View v;

    private String modelId;
    AppointmentsApiClient apiClient;

    EditText notesEditText;
    RalrazoApplication app;

    String appointmentCategory;
    String appointmentId;
    ProgressDialog pDialog;

    /**
     * Stores modelId under the "modelId" key that onCreateView reads back.
     */
    public static AppointmentNotesFragment newInstance(String modelId) {
        AppointmentNotesFragment fragment = new AppointmentNotesFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public AppointmentNotesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment_appointment_notes layout
        v = inflater.inflate(R.layout.fragment_appointment_notes, container, false);

        // Set background color programmatically
        LinearLayout layout = v.findViewById(R.id.rvLayout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Without arguments, the view is returned before the save button gets its listener and
        // before the edit text, API client and application are set up.
        if (getArguments() == null) {
            return v;
        }

        // retrieve arguments
        modelId = getArguments().getString("modelId");
        // Falls back to the "model_id" key when "modelId" is absent or blank.
        if (modelId == null || modelId.trim().isEmpty()) {
            modelId = getArguments().getString("model_id");
        }
        // These are read from the hosting activity's intent extras, not from the arguments, and
        // are null if the intent lacks them.
        appointmentCategory = getActivity().getIntent().getStringExtra("Ralrazo_Appointment_Category");
        appointmentId = getActivity().getIntent().getStringExtra("Ralrazo_Appointment_Id");

        // get save button and set on click listener
        v.findViewById(R.id.saveNotes).setOnClickListener(this);

        apiClient = new AppointmentsApiClient(requireContext());

        notesEditText = v.findViewById(R.id.notesEditText);

        //get application instance
        app = (RalrazoApplication) requireActivity().getApplication();

        return v;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("email", Utility.getUserEmail(requireActivity()));
        params.put("clientId", app.getActiveGuidedCallClientId());
        params.put("notes", notesEditText.getText().toString());

        // At least three characters are required, so "ok" is rejected with a prompt and "done"
        // goes on.
        if(notesEditText.getText().toString().length() > 2) {

            ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                // The scheduling callback can arrive after the fragment is detached, when
                // requireContext and requireActivity would throw.
                if (!isAdded()) return;

                if (success) {
                    //progress dialog
                    pDialog = new ProgressDialog(requireContext());
                    // The dialog is kept in a field so onPostExecute can close it on every path.
                    Utility.showProgressDialog("Submitting notes ...", pDialog);
                    new AppointmentsDetailWorker().execute();

                } else {
                    Toasty.error(requireContext(), "Something failed, please try again. Code:ALLOWDUPLICATEGCs", Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            Toasty.info(requireContext(), "Appointment notes required", Toast.LENGTH_SHORT).show();
        }
    }

    public class AppointmentsDetailWorker extends AsyncTask<Void, Void, String> {

        String result = "";
        String dateUpdated;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            //get datetime
            try {
                // If formatting fails, dateUpdated stays null and is sent as a null value.
                dateUpdated = Utility.formatDateTime(new Date());
            } catch (Exception e) {
            }

            //build request parameters
            Map<String, String> methodParams = new HashMap<>();
            // The server routes the request on the action value. The notes are read again from the
            // edit text when the request is built.
            methodParams.put("action", "client_remarks");
            methodParams.put("appointmentId", appointmentId);
            methodParams.put("dateUpdated", dateUpdated);
            methodParams.put("remarks", notesEditText.getText().toString());
            methodParams.put("appointment_category", appointmentCategory);

            //perform network request
            HttpClient client = new HttpClient(requireActivity());
            String fUrl = Settings.baseUrl + "/client";
            result = client.makeServiceCall(fUrl, HttpClient.POST, methodParams);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The user may have left the step, or turned the device, while the notes were sent.
            if (!isAdded()) {
                // The dialog is still closed, but no toast or step change is attempted.
                Utility.hideProgressDialog(pDialog);
                return;
            }

            // Only this exact reply counts as success and moves the guided call on. Any other
            // text, such as an error message, is shown after formatSentenceStyle.
            if (result.equals("remarks submitted")) {

                Utility.showToasty(requireContext(), "Notes submitted");
                ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
            } else {

                Utility.showToasty(requireContext(), Utility.formatSentenceStyle(result));
            }

            Utility.hideProgressDialog(pDialog);
        }
    }

}
