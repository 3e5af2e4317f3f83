package com.ralrazo.apps.androidapp.objectives;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the objectives of one appointment (extras appointmentId, appointmentCategory; the
 * appointment's remarks are shown for reference). Objectives are typed and added to the list (a
 * tap on one removes it); Submit posts them to /rest/objectives like the guided-call objectives
 * step.
 */
public class ObjectiveActivity extends BaseActivity {
    private final List<String> objectives = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective);
        setTitle("Objectives");

        String appointmentId = getIntent().getStringExtra("appointmentId");
        String appointmentCategory = getIntent().getStringExtra("appointmentCategory");
        ((TextView) findViewById(R.id.objective_remarks)).setText(getIntent().getStringExtra("remarks"));

        ListView list = findViewById(R.id.objectives_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, objectives);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            objectives.remove(position);
            adapter.notifyDataSetChanged();
        });

        EditText input = findViewById(R.id.objective_input);
        findViewById(R.id.objective_add).setOnClickListener(v -> {
            String objective = input.getText().toString().trim();
            if (objective.isEmpty()) {
                input.setError("Enter the objective");
                return;
            }
            objectives.add(objective);
            adapter.notifyDataSetChanged();
            input.setText("");
        });

        findViewById(R.id.objective_submit).setOnClickListener(v -> {
            if (objectives.isEmpty()) {
                Utility.showToasty(this, "Add at least one objective");
                return;
            }
            ObjectivesRequest request = new ObjectivesRequest();
            request.salesRepEmail = Utility.getUserEmail(this);
            request.appointmentId = appointmentId;
            request.appointmentCategory = appointmentCategory;
            request.objectives = new ArrayList<>(objectives);
            submit(request);
        });
    }

    private void submit(ObjectivesRequest request) {
        showLoadingDialog("Submitting objectives...");
        new Thread(() -> {
            ObjectivesResponse response = null;
            try {
                String reply = new HttpClient(ctx()).postJSON(Settings.baseUrl + "/rest/objectives", new Gson().toJson(request));
                response = new Gson().fromJson(reply, ObjectivesResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ObjectivesResponse result = response;
            runOnUiThread(() -> {
                hideLoadingDialog();
                if (result != null && result.successful) {
                    Utility.showToasty(ctx(), "Objectives submitted");
                    finish();
                } else {
                    Utility.showToasty(ctx(), result != null && result.message != null ? result.message : "Could not submit try again");
                }
            });
        }).start();
    }

    /**
     * The objectives of an appointment as posted to the server.
     */
    static class ObjectivesRequest {
        String salesRepEmail;
        String appointmentId;
        String appointmentCategory;
        List<String> objectives;
    }

    static class ObjectivesResponse {
        boolean successful;
        String message;
    }
}
