package com.ralrazo.apps.androidapp.activities.client_report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.guided_calls.client_report.ClientReportViewModel;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;

import java.util.List;

/**
 * Sends a report (text and/or a photo, with a feedback category) about one client, outside a
 * guided call. The client comes from the extras; the report is sent only when the rep is close
 * enough to the client.
 */
public class ClientReportActivity extends BaseActivity {

    private ClientReportViewModel mViewModel;
    private EditText reportInfo;
    private TextView statusTv;
    private ImageView filePreview;
    private Spinner reportCategory;
    private Button saveReportBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_report);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        mViewModel = new ViewModelProvider(this).get(ClientReportViewModel.class);
        mViewModel.clientName = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        mViewModel.clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        reportInfo = findViewById(R.id.reportinfo);
        TextView clientNameTv = findViewById(R.id.clientname);
        statusTv = findViewById(R.id.status);
        filePreview = findViewById(R.id.scanPreview);
        reportCategory = findViewById(R.id.categories);
        saveReportBtn = findViewById(R.id.saveReportButton);
        // Finishing a step only exists inside a guided call.
        findViewById(R.id.finishSubmissions).setVisibility(View.GONE);
        findViewById(R.id.scanFile).setOnClickListener(this::scanFile);
        saveReportBtn.setOnClickListener(this::uploadReport);

        clientNameTv.setText("Report for " + mViewModel.clientName);

        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("fileurl");
            showPreview();
            populateFeedbackCategories(appContext.getFeedbackCategories());
        } else {
            if (!appContext.getFeedbackCategories().isEmpty()) {
                populateFeedbackCategories(appContext.getFeedbackCategories());
            }
            mViewModel.currentTask = ClientReportViewModel.Task.GETREPORTCATEGORIES;
            showLoadingDialog("Getting Feedback Categories...");
            new ReportConnector().execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileurl", filePath);
    }

    private void uploadReport(View view) {
        Editable report = reportInfo.getText();
        boolean isReportAdded = report != null && !report.toString().trim().isEmpty();
        if (!isReportAdded && filePath == null) {
            Utility.showToasty(this, "Enter the report or file.");
            return;
        }
        mViewModel.report = report != null ? report.toString() : "";
        mViewModel.filePath = filePath;
        mViewModel.selectedReportCategory = reportCategory.getSelectedItem() == null ? "" : reportCategory.getSelectedItem().toString();

        saveReportBtn.setEnabled(false);
        showLoadingDialog("Getting " + Utility.getClientAlias(this) + " Info");
        // The proximity check runs first; its result starts the upload.
        mViewModel.currentTask = ClientReportViewModel.Task.CHECKCLIENTLOCATION;
        new ReportConnector().execute();
    }

    private void restartSubmissions() {
        filePath = null;
        mViewModel.filePath = null;
        filePreview.setImageResource(R.drawable.attachment);
        reportInfo.setText("");
        statusTv.setText("");
    }

    private void showPreview() {
        if (filePath != null && Utility.fileIsImage(filePath)) {
            Bitmap preview = Upload.getPreviewBitmap(filePath);
            filePreview.setImageBitmap(preview);
            filePreview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN && resultCode == RESULT_OK) {
            if (filePath != null) {
                Bitmap realBitmap = Upload.getFullBitMap(filePath);
                String resizedImage = ImageFactory.resizeImage(realBitmap, 700, 600, this);
                if (resizedImage != null) {
                    filePath = resizedImage;
                }
                showPreview();
            } else {
                Utility.showToasty(this, "An error occured getting file. Try again");
            }
        }
    }

    private void populateFeedbackCategories(List<ClientFeedbackCategory> feedbackCategories) {
        ArrayAdapter<ClientFeedbackCategory> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, feedbackCategories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportCategory.setAdapter(adapter);
    }

    /**
     * Runs the view model's currentTask off the main thread: fetching the feedback categories,
     * checking the rep's distance to the client, or sending the report.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReportConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mViewModel.error = null;
            try {
                Client client = new Client(ClientReportActivity.this);
                switch (mViewModel.currentTask) {
                    case GETREPORTCATEGORIES:
                        mViewModel.reportCategories = client.getClientFeedbackCategories();
                        appContext.setFeedbackCategories(mViewModel.reportCategories);
                        break;
                    case CHECKCLIENTLOCATION:
                        mViewModel.client = (ClientEntity) client.getClientById(mViewModel.clientId).value;
                        if (mViewModel.client != null) {
                            mViewModel.proximitySuitable = new SalesRep(ClientReportActivity.this).proximitySuitable(mViewModel.client);
                        }
                        break;
                    case SAVEREPORT:
                        mViewModel.response = client.sendClientReport(mViewModel.clientId, mViewModel.report, mViewModel.filePath, mViewModel.selectedReportCategory);
                        break;
                    default:
                        break;
                }
            } catch (IllegalStateException e) {
                mViewModel.error = "not connected";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            hideLoadingDialog();
            if (mViewModel.error != null) {
                saveReportBtn.setEnabled(true);
                startActivity(new Intent(ClientReportActivity.this, InternetDisconectionActivity.class));
                return;
            }
            switch (mViewModel.currentTask) {
                case GETREPORTCATEGORIES:
                    if (mViewModel.reportCategories != null) {
                        populateFeedbackCategories(mViewModel.reportCategories);
                    }
                    break;
                case CHECKCLIENTLOCATION:
                    if (mViewModel.client == null) {
                        saveReportBtn.setEnabled(true);
                        statusTv.setText("An error occured getting " + Utility.getClientAlias(ClientReportActivity.this) + ". Try again.");
                    } else if (mViewModel.proximitySuitable != null && mViewModel.proximitySuitable.value) {
                        mViewModel.currentTask = ClientReportViewModel.Task.SAVEREPORT;
                        showLoadingDialog("Uploading Report...");
                        new ReportConnector().execute();
                    } else {
                        saveReportBtn.setEnabled(true);
                        Utility.showToasty(ClientReportActivity.this, mViewModel.proximitySuitable != null
                                ? mViewModel.proximitySuitable.message : "Could not check your location. Try again.");
                    }
                    break;
                case SAVEREPORT:
                    saveReportBtn.setEnabled(true);
                    if ("uploaded".equals(mViewModel.response)) {
                        Utility.showToasty(ClientReportActivity.this, "Successfully Sent");
                        restartSubmissions();
                    } else {
                        statusTv.setText("An error occured sending report. Try again");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
