/*
 * Lets a user record shelf occupancy for a chosen client and category, checks the figures against
 * a total share-of-shelf setting, and submits them with notes and an optional photo or file. The
 * launching code must set the static category, client id, name and entity first, and without a
 * category the screen closes at once. MerchandiserConnector runs all network calls and picks its
 * work from viewModel.currentTask, so that field is set before each execute. A submission goes
 * from the upload button to a background proximity check, then to local validation, then to the
 * upload. Picked or photographed images are resized, and their path is kept in the view model.
 */
package com.ralrazo.apps.androidapp.activities.share_of_shelf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.Competitor;
import com.ralrazo.apps.androidapp.CompetitorShareOfShelfSubmissionEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.ShareOfShelfEntity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class SubmitShareOfShelfActivity extends BaseActivity {
    TextView clientLabel;
    TextView statusLabel;
    ProgressDialog pDialog;
    EditText notesEdt;
    SubmitShareOfShelfActivityViewModel viewModel;
    LinearLayout occupanciesLayout;
    ImageView filePreview;

    /**
     * Static inputs shared by every instance. onCreate only checks selectedFeedbackCategory, while
     * clientId and selectedClient are passed straight to the server and proximity calls.
     */
    public static ClientFeedbackCategory selectedFeedbackCategory;
    public static String clientName;
    public static String clientId;
    public static ClientEntity selectedClient;

    TextView totalSosSubmittedTxt;
    TextView totalSosTxt;

    /**
     * Request codes that onActivityResult switches on to tell a picked file from a camera shot.
     */
    final int PICKFROMFILE = 1;
    final int SCAN = 2;

    /**
     * Static so the background save and its onPostExecute can share the entered shelf size and the
     * server reply.
     */
    static String saveResponse;
    static String totalShelfSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedFeedbackCategory == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_merchandising_detail);
        ScrollView mainScrollView = findViewById(R.id.scroll);
        mainScrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The view model outlives configuration changes, so the file path, the fetched setting and
        // the current task survive rotation.
        viewModel = ViewModelProviders.of(this).get(SubmitShareOfShelfActivityViewModel.class);

        clientLabel = findViewById(R.id.clientname);
        statusLabel = findViewById(R.id.status);
        notesEdt = findViewById(R.id.notes);
        totalSosTxt = findViewById(R.id.totalsos);
        totalSosSubmittedTxt = findViewById(R.id.totalsossubmitted);

        statusLabel.setText("Submitting for " + selectedFeedbackCategory.category + " Category");
        occupanciesLayout = findViewById(R.id.occupancies_container);
        filePreview = findViewById(R.id.scanPreview);

        // After recreation the preview is rebuilt from the kept path, since the ImageView itself
        // starts empty.
        if (viewModel.filePath != null) {
            Bitmap previewThumbnail = Upload.getPreviewBitmap(viewModel.filePath);
            filePreview.setImageBitmap(previewThumbnail);
        }

        // Adds one input for the client first and then one per competitor, and
        // submitShareOfShelves relies on that order.
        addOccupancyOptions();

        // The total setting is fetched only on the view model's first creation. Later creations
        // reuse the cached value and show it only if an earlier fetch filled it.
        if (!viewModel.isInitiated()) {
            viewModel.init();
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting total SOS...", pDialog);
            viewModel.currentTask = SubmitShareOfShelfActivityViewModel.Task.GETTOTALSHAREOFSHELFSETTING;

            new MerchandiserConnector().execute();
        } else if (viewModel.totalShareOfShelfSetting != null) {
            totalSosTxt.setText("Total SOS: " + viewModel.totalShareOfShelfSetting);
        }

    }


    @Override
    public void scanFile(View view) {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null);
        // The path is recorded before launch because with EXTRA_OUTPUT the camera writes to that
        // file, and the SCAN branch of onActivityResult reads the path back from the view model.
        viewModel.filePath = fileUri.getPath();
        File file = new File(viewModel.filePath);

        // The camera app needs a FileProvider content URI to write the file, and the authority
        // built here must match the provider declared for the app.
        Uri mUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, SCAN);
    }

    public void uploadShareOfShelf(View view) {
        // Notes are copied into the view model here because the background upload reads them from
        // there, not from the view.
        if (notesEdt.getText() != null) {
            viewModel.notes = notesEdt.getText().toString();
        }

        checkProximitySuitability();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICKFROMFILE:
                if (resultCode == RESULT_OK) {
                    Uri fileUri = data.getData();
                    viewModel.filePath = Upload.getPath(this, fileUri);

                    if (Utility.fileIsImage(viewModel.filePath)) {
                        Bitmap previewThumbnail = Upload.getPreviewBitmap(viewModel.filePath);
                        filePreview.setImageBitmap(previewThumbnail);

                        //compress before upload
                        Bitmap fullSizedBitmap = Upload.getFullBitMap(viewModel.filePath);
                        // The image is downscaled within 700 by 600 before upload. If resizing
                        // returns null, the original path is kept and uploaded.
                        String compressedFilePath = ImageFactory.resizeImage(fullSizedBitmap, 700, 600, this);

                        if (compressedFilePath != null)
                            viewModel.filePath = compressedFilePath;

                        filePreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(this, "File added.");
                    } else {
                        if (Utility.fileIsValid(viewModel.filePath))
                            Utility.showToasty(this, "File added.");
                        else
                            Utility.showToasty(this, "Invalid file.Images,word,excel and pdf allowed");

                    }
                }
                break;

            case SCAN:
                // A cancelled or failed capture clears the path set in scanFile, so no file is
                // sent with the submission.
                if (resultCode != RESULT_OK)
                    viewModel.filePath = null;
                // On success the path is still the one chosen in scanFile. A null path gets the
                // error toast instead of a preview.
                if (resultCode == RESULT_OK)
                    if (viewModel.filePath != null) {
                        Bitmap previewThumbnail = Upload.getPreviewBitmap(viewModel.filePath);
                        filePreview.setImageBitmap(previewThumbnail);

                        //compress before upload
                        Bitmap fullSizedBitmap = Upload.getFullBitMap(viewModel.filePath);
                        String compressedFilePath = ImageFactory.resizeImage(fullSizedBitmap, 700, 600, this);

                        if (compressedFilePath != null)
                            viewModel.filePath = compressedFilePath;


                        filePreview.setVisibility(View.VISIBLE);

                    } else {
                        Utility.showToasty(this, "An error occured gettin file.Try again");

                    }

        }
    }


    /**
     * Proximity must pass before any validation or upload. The check runs on a background thread,
     * and its result is acted on in ProximitySuitabilityWorker.onPostExecute.
     */
    private void checkProximitySuitability() {
        new ProximitySuitabilityWorker().execute();
    }

    /***************begin uploading********************/
    private void submitShareOfShelves() {
        // A null or non-positive setting blocks submission, because both checks below compare
        // against a positive total.
        if (viewModel.totalShareOfShelfSetting == null || viewModel.totalShareOfShelfSetting <= 0) {
            Utility.showToasty(this, "Total share of shelf for " + clientName + ", category: " + selectedFeedbackCategory.category + " not set or setting set to zero");
            return;
        }

        double totalSosSubmitted = 0.0;
        // Two sums are kept. The double drives the label and the "not above" check, while the
        // BigDecimal, built from the typed text, gives exact equality. For example, "0.1" plus
        // "0.2" sums to exactly 0.3 rather than the double's 0.30000000000000004.
        BigDecimal exactSosSubmitted = BigDecimal.ZERO;
        int occupanciesCount = occupanciesLayout.getChildCount();

        // start from an empty list so earlier attempts are not submitted twice
        viewModel.competitorsSosList.clear();

        for (int i = 0; i < occupanciesCount; i++) {
            View occupancyView = occupanciesLayout.getChildAt(i);

            // Only EditText children are counted, and addOccupancyOptions adds nothing else.
            if (occupancyView instanceof EditText) {
                EditText occupancyEdt = (EditText) occupancyView;
                Editable occupancy = occupancyEdt.getText();

                // One blank field stops the whole submission, and the toast names the field by its
                // hint.
                if (occupancy == null || occupancy.toString().trim().isEmpty()) {
                    Utility.showToasty(this, "Provide a valid occupancy for " + occupancyEdt.getHint().toString());
                    return;
                }

                double occupancyValue;
                try {
                    occupancyValue = Double.parseDouble(occupancy.toString().trim());
                    exactSosSubmitted = exactSosSubmitted.add(new BigDecimal(occupancy.toString().trim()));
                } catch (NumberFormatException e) {
                    Utility.showToasty(this, "Provide a valid occupancy for " + occupancyEdt.getHint().toString());
                    return;
                }

                // Index 0 is the client's own field, and its trimmed text is sent as
                // currentOccupancy.
                if (i == 0) {
                    //This is the current client
                    totalSosSubmitted += occupancyValue;
                    try {
                        // The label is updated after each field. If a later field fails, it shows
                        // a partial sum: entries 40 and 35 followed by a blank field leave
                        // "Submitted: 75.0".
                        setSubmittedSos(totalSosSubmitted);
                        viewModel.currentOccupancy = occupancy.toString().trim();
                    } catch (NumberFormatException e) {
                        Utility.showToasty(this, "Provide a valid occupancy for " + occupancyEdt.getHint().toString());
                        return;
                    }

                } else {
                    //These are the competitors' occupancies
                    totalSosSubmitted += occupancyValue;
                    try {
                        setSubmittedSos(totalSosSubmitted);
                        CompetitorShareOfShelfSubmissionEntity competitorShareOfShelf = new CompetitorShareOfShelfSubmissionEntity();
                        // The competitor id is read back from the tag set in addOccupancyOptions.
                        // A non-integer tag throws NumberFormatException, which is reported as an
                        // invalid occupancy.
                        competitorShareOfShelf.setCompetitorId(Integer.parseInt(occupancyEdt.getTag().toString()));
                        competitorShareOfShelf.setCompetitorOccupancy(occupancyValue);
                        viewModel.competitorsSosList.add(competitorShareOfShelf);
                    } catch (NumberFormatException e) {
                        Utility.showToasty(this, "Provide a valid occupancy for " + occupancyEdt.getHint().toString());
                        return;
                    }

                }
            }
        }

        // check submitted sos against the total sos setting
        if (getResources().getString(R.string.app_name).equals("Ignition Marketing")) {
            // For this app name the sum must equal the setting exactly. compareTo ignores scale,
            // so "60.0" plus "40" matches 100. With a setting of 100, the entries 40, 35 and 25
            // pass, while 40, 35 and 20 are rejected.
            if (exactSosSubmitted.compareTo(BigDecimal.valueOf(viewModel.totalShareOfShelfSetting)) != 0) {
                Utility.showToasty(this, "SOS submitted must be equal to the total SOS setting for this outlet and category. Total SOS setting: " + viewModel.totalShareOfShelfSetting + ", Submitted: " + totalSosSubmitted);
                return;
            }
        } else {
            // Otherwise only exceeding the setting is rejected. With a setting of 100, the entries
            // 60 and 50 (110.0) are refused, and 60 and 30 are accepted.
            if (totalSosSubmitted > viewModel.totalShareOfShelfSetting) {
                Utility.showToasty(this, "SOS submitted exceeds total SOS setting for this outlet and category. Total SOS setting: " + viewModel.totalShareOfShelfSetting + ", Submitted: " + totalSosSubmitted);
                return;
            }
        }

        viewModel.currentTask = SubmitShareOfShelfActivityViewModel.Task.SUBMITSHAREOFSHELF;
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Submitting...", pDialog);

        new MerchandiserConnector().execute();
    }

    /**
     * Takes a boxed Double, so a null total leaves the label untouched.
     */
    private void setSubmittedSos(Double totalSosSubmitted) {
        if (totalSosSubmitted != null) {
            totalSosSubmittedTxt.setText("Submitted: " + totalSosSubmitted);
        }
    }


    private void addOccupancyOptions() {
        List<Competitor> competitors = selectedFeedbackCategory.competitors;
        // One params object with 15-pixel vertical margins is shared by every field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(0, 15, 0, 15);

        EditText edittext = new EditText(this);
        edittext.setLayoutParams(params);

        if (selectedFeedbackCategory.displayBrand.isEmpty()) {
            edittext.setHint("Our Share Of Shelf");
        } else {
            edittext.setHint(selectedFeedbackCategory.displayBrand);
        }

        // Numeric decimal keyboard without the signed flag, so no minus key is offered.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        occupanciesLayout.addView(edittext);

        for (Competitor competitor : competitors) {
            EditText occupancyEdt = new EditText(this);
            occupancyEdt.setHint(competitor.name);
            occupancyEdt.setLayoutParams(params);
            // The tag carries the competitor id for submitShareOfShelves to parse.
            occupancyEdt.setTag(competitor.id);
            occupancyEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            occupanciesLayout.addView(occupancyEdt);
        }
    }

    /**
     * Serves three server calls and reads viewModel.currentTask in both phases. Changing the task
     * while a run is in flight would send its result to the wrong branch in onPostExecute.
     */
    class MerchandiserConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            switch (viewModel.currentTask) {
                case SUBMITSHAREOFSHELF:
                    try {
                        Client client = new Client(SubmitShareOfShelfActivity.this);

                        // The reply is kept in the view model, and only the exact text "added"
                        // counts as success.
                        viewModel.submissionResponse = client.submitShareOfShelf(
                                selectedFeedbackCategory.Id,
                                clientId,
                                viewModel.currentOccupancy,
                                viewModel.notes,
                                viewModel.filePath,
                                viewModel.competitorsSosList
                        );
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from the client is handled as lost connectivity
                        // by opening the internet-down screen.
                        Utility.launchInterneDownActivity(SubmitShareOfShelfActivity.this);
                    }
                    break;

                case GETTOTALSHAREOFSHELFSETTING:
                    try {
                        Client client = new Client(SubmitShareOfShelfActivity.this);

                        ShareOfShelfEntity shareOfShelfEntity = client.getShareOfShelfEntity(
                                clientId,
                                selectedFeedbackCategory.Id
                        );

                        // A null entity leaves the previous setting unchanged, so the label is not
                        // updated.
                        if (shareOfShelfEntity != null) {
                            viewModel.totalShareOfShelfSetting = shareOfShelfEntity.totalClientShareOfShelf;
                        }
                    } catch (IllegalStateException e) {
                        // The dialog is hidden here before the internet-down screen opens.
                        // onPostExecute hides it again afterwards.
                        Utility.hideProgressDialog(pDialog);
                        Utility.launchInterneDownActivity(SubmitShareOfShelfActivity.this);
                    }

                    break;

                case UPDATESHAREOFSHELFSIZE:
                    try {
                        saveResponse = null;
                        Client client = new Client(SubmitShareOfShelfActivity.this);

                        saveResponse = client.saveClientTotalShareOfShelf(
                                clientId,
                                selectedFeedbackCategory.Id,
                                totalShelfSize
                        );
                    } catch (IllegalStateException e) {
                        Utility.launchInterneDownActivity(SubmitShareOfShelfActivity.this);
                    }

                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The progress dialog is hidden first for every task, whatever the outcome.
            Utility.hideProgressDialog(pDialog);

            switch (viewModel.currentTask) {
                case SUBMITSHAREOFSHELF:

                    if (viewModel.submissionResponse != null && viewModel.submissionResponse.equals("added")) {
                        Utility.showToasty(SubmitShareOfShelfActivity.this, "Successfully submitted");
                        // The screen closes only on success. On failure the inputs stay in place
                        // for a retry.
                        finish();
                    } else {
                        Utility.showToasty(SubmitShareOfShelfActivity.this, "Could not submit try again.");
                    }

                    break;
                case GETTOTALSHAREOFSHELFSETTING:
                    if (viewModel.totalShareOfShelfSetting != null) {
                        totalSosTxt.setText("Total SOS: " + viewModel.totalShareOfShelfSetting);
                    }
                    break;
                case UPDATESHAREOFSHELFSIZE:
                    // After a successful save, a GET task is chained with a new dialog so the
                    // label shows the newly saved total.
                    if (saveResponse != null && saveResponse.equals("added")) {
                        Utility.showToasty(SubmitShareOfShelfActivity.this, "Successfully updated");

                        viewModel.currentTask = SubmitShareOfShelfActivityViewModel.Task.GETTOTALSHAREOFSHELFSETTING;
                        pDialog = new ProgressDialog(SubmitShareOfShelfActivity.this);
                        Utility.showProgressDialog("Getting total shelf setting", pDialog);

                        new MerchandiserConnector().execute();
                    } else {
                        // A reply other than "added" is shown verbatim as the message, and a null
                        // reply gets a generic error.
                        if (saveResponse != null)
                            Utility.showToasty(SubmitShareOfShelfActivity.this, saveResponse);
                        else
                            Utility.showToasty(SubmitShareOfShelfActivity.this, "An error occured updating. Please try again.");
                    }
                    break;
            }
        }
    }

    public void showUpdateShelfSizeDialog(View view) {
        showUpdateShelfDialog();
    }

    public void showUpdateShelfDialog() {
        final Dialog dialog = new Dialog(SubmitShareOfShelfActivity.this);
        dialog.setContentView(R.layout.update_shelf_size_layout);
        dialog.setTitle("Update Share Of Shelf Size");

        EditText shelfSizeEdt = dialog.findViewById(R.id.shelfsize);
        shelfSizeEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        Button cancelBtn = dialog.findViewById(R.id.cancelShelfSizeUpdate);
        Button updateBtn = dialog.findViewById(R.id.updateShelfSize);

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        updateBtn.setOnClickListener(v -> {

            // Only emptiness is checked here. The text is sent unparsed as the new shelf size.
            if (shelfSizeEdt.getText() != null && !shelfSizeEdt.getText().toString().isEmpty()) {
                // Stored in the static field because the background task reads it from there.
                totalShelfSize = shelfSizeEdt.getText().toString();

                //Proceed to update
                viewModel.currentTask = SubmitShareOfShelfActivityViewModel.Task.UPDATESHAREOFSHELFSIZE;
                pDialog = new ProgressDialog(SubmitShareOfShelfActivity.this);
                Utility.showProgressDialog("Updating shelf size...", pDialog);
                new MerchandiserConnector().execute();

                // The input dialog closes once the task starts, while the activity's progress
                // dialog stays until onPostExecute.
                dialog.dismiss();
            } else {
                Utility.showToasty(SubmitShareOfShelfActivity.this, "Provide a valid shelf size");
            }

        });


        dialog.show();


    }

    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            SalesRep salesRep = new SalesRep(SubmitShareOfShelfActivity.this);

            // The result is stored in the view model so that onPostExecute, on the main thread,
            // can read it.
            viewModel.proximitySuitability = salesRep.proximitySuitable(selectedClient);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A true value continues to validation. Otherwise the result's message is shown and
            // nothing is submitted.
            if (viewModel.proximitySuitability.value) {
                submitShareOfShelves();
            } else {
                Utility.showToasty(SubmitShareOfShelfActivity.this, viewModel.proximitySuitability.message);
            }
        }
    }
}
