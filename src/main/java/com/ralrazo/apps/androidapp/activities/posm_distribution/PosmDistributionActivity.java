package com.ralrazo.apps.androidapp.activities.posm_distribution;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepPosmAllocationView;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;

/**
 * Records how many items of one of the rep's POSM allocations went to a client, with notes and an
 * optional photo. The client and the allocation are handed over through the statics below; the
 * distribution is sent only when the rep is close enough to the client.
 */
public class PosmDistributionActivity extends BaseActivity {

    public static ClientEntity selectedClient;
    public static SalesRepPosmAllocationView selectedPosmAllocation;

    private EditText outletQuantityEdt;
    private EditText notesEdt;
    private ImageView filePreview;
    private String quantity;
    private String notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_distribution);
        ScrollView scrollView = findViewById(R.id.scroll);
        LinearLayout layout = findViewById(R.id.fragment);
        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        TextView viewStatus = findViewById(R.id.clientname);
        outletQuantityEdt = findViewById(R.id.outletquantity);
        notesEdt = findViewById(R.id.notes);
        filePreview = findViewById(R.id.scanPreview);
        findViewById(R.id.saveReportButton).setOnClickListener(this::submitPosmDistribution);
        findViewById(R.id.scanFile).setOnClickListener(this::scanFile);

        if (selectedClient == null || selectedPosmAllocation == null) {
            finish();
            return;
        }
        viewStatus.setText("Submit " + selectedPosmAllocation.posm + " distribution for " + selectedClient.name);
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("fileurl");
            if (filePath != null) {
                filePreview.setImageBitmap(Upload.getPreviewBitmap(filePath));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileurl", filePath);
    }

    private void submitPosmDistribution(View view) {
        Editable quantityText = outletQuantityEdt.getText();
        if (quantityText == null || quantityText.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Provide a valid quantity to allocate");
            return;
        }
        int amountToDeploy;
        try {
            amountToDeploy = Integer.parseInt(quantityText.toString().trim());
        } catch (NumberFormatException ex) {
            Utility.showToasty(this, "Provide a valid quantity to allocate");
            return;
        }
        if (amountToDeploy <= 0) {
            Utility.showToasty(this, "Provide a valid quantity to allocate");
            return;
        }
        if (Integer.parseInt(selectedPosmAllocation.quantity) < amountToDeploy) {
            Utility.showToasty(this, "Quantity should be less or equal to " + selectedPosmAllocation.quantity);
            return;
        }
        quantity = String.valueOf(amountToDeploy);
        notes = notesEdt.getText() == null ? "" : notesEdt.getText().toString();
        showLoadingDialog("Submitting...");
        new PosmDistributionConnector().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK) {
            if (filePath != null) {
                filePreview.setImageBitmap(Upload.getPreviewBitmap(filePath));
                String resizedImagePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700, 600, this);
                if (resizedImagePath != null) {
                    filePath = resizedImagePath;
                }
                filePreview.setVisibility(View.VISIBLE);
            } else {
                Utility.showToasty(this, "An error occured getting file. Try again");
            }
        }
    }

    /**
     * Checks the rep's distance to the client, then sends the distribution.
     */
    private class PosmDistributionConnector extends AsyncTask<Void, Void, String> {
        private ComplexResponse<Boolean> proximitySuitability;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                proximitySuitability = new SalesRep(PosmDistributionActivity.this).proximitySuitable(selectedClient);
                if (proximitySuitability == null || !proximitySuitability.value) {
                    return null;
                }
                return new Client(PosmDistributionActivity.this).submitOutletPosmAllocation(quantity,
                        String.valueOf(selectedClient.id), selectedPosmAllocation.id, filePath, notes);
            } catch (IllegalStateException ex) {
                return "not connected";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            hideLoadingDialog();
            if ("not connected".equals(response)) {
                Utility.launchInterneDownActivity(PosmDistributionActivity.this);
            } else if (proximitySuitability != null && !proximitySuitability.value) {
                Utility.showToasty(PosmDistributionActivity.this, proximitySuitability.message);
            } else if ("submitted".equals(response)) {
                Utility.showToasty(PosmDistributionActivity.this, "Successfully submitted");
                finish();
            } else {
                Utility.showToasty(PosmDistributionActivity.this, "Could not submit. " + response + ". Try again");
            }
        }
    }
}
