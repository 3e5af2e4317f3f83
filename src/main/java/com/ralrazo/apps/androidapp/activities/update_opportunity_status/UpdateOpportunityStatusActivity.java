package com.ralrazo.apps.androidapp.activities.update_opportunity_status;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the status of one opportunity (extra "…activities.clients.ClientActivity" = opportunity
 * id, "…ClientActivity_ID" = client id) with a comment. "updated" closes the screen, and the
 * opportunity lists load again.
 */
public class UpdateOpportunityStatusActivity extends BaseActivity {
    private String opportunityId, clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_opportunity_status);
        setTitle("Update Opportunity");

        opportunityId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        Spinner status = findViewById(R.id.opportunity_status);
        EditText comments = findViewById(R.id.opportunity_comments);
        Button submit = findViewById(R.id.opportunity_submit);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.createopportunitystatus, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(adapter);

        submit.setOnClickListener(v -> {
            if (comments.getText().toString().trim().isEmpty()) {
                comments.setError("Required");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("action", "update_opportunity_status");
            params.put("opportunityId", opportunityId);
            params.put("clientId", clientId);
            params.put("status", status.getSelectedItem().toString());
            params.put("comments", comments.getText().toString().trim());
            params.put("salesRepEmail", Utility.getUserEmail(this));
            params.put("dateUpdated", Utility.formatDateTime(new Date()));
            showLoadingDialog("Updating...");
            new Thread(() -> {
                String result;
                try {
                    result = new HttpClient(ctx()).makeServiceCall(Settings.baseUrl + "/client", HttpClient.POST, params);
                } catch (IllegalStateException e) {
                    result = null;
                }
                final String reply = result;
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    if ("updated".equals(reply)) {
                        appContext.refreshOpportunities = true;
                        Utility.showToasty(ctx(), "Opportunity updated");
                        finish();
                    } else if (reply == null) {
                        Utility.launchInterneDownActivity(ctx());
                    } else {
                        Utility.showToasty(ctx(), Utility.formatSentenceStyle(reply));
                    }
                });
            }).start();
        });
    }
}
