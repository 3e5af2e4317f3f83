/*
 * Collects a share-of-shelf entry for one product category at the client taken from the
 * guided-call activity: one decimal field for our own brand and one per competitor, plus notes and
 * an optional camera photo. On start it fetches the client's total share-of-shelf setting; saving
 * first runs a proximity check on a worker thread, then validates the entered occupancies against
 * that setting and submits them. A separate dialog updates the total shelf size and, after the
 * server answers "added", fetches the setting again. Every network step runs in
 * MerchandiserConnector and picks its branch from viewModel.currentTask, so that field must be set
 * before each execute call.
 */
package com.ralrazo.apps.androidapp.guided_calls.share_of_shelf_tracker;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.Competitor;
import com.ralrazo.apps.androidapp.CompetitorShareOfShelfSubmissionEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.ShareOfShelfEntity;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryModel;
import com.ralrazo.apps.androidapp.databinding.ActivityMerchandisingDetailBinding;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.OptionsClientFeedBackCategoryViewModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * Screen state that must outlive the view (file path, notes, responses, current task) lives in the
 * view model; the fields here hold views and the values restored from the arguments.
 */
public class SubmitShareOfShelfFragment extends BaseFragment<SubmitShareOfShelfViewModel, ActivityMerchandisingDetailBinding> {

    /**
     * Replaced with a new dialog before each request, and hidden by whichever worker finishes
     * last.
     */
    ProgressDialog pDialog;
    /**
     * Stays 0 unless the host is a GuidedCallsActivity, and is sent to the server as a string.
     */
    public int clientId;
    TextView clientLabel, statusLabel;
    EditText notesEdt;
    TextView totalSosTxt, totalSosSubmittedTxt;
    String modelId;
    LinearLayout occupanciesLayout;

    ImageView filePreview;

    /**
     * Request codes checked in onActivityResult; only SCAN is started by the code in this class.
     */
    final int PICKFROMFILE = 1, SCAN = 2;

    /**
     * Passed back to the host's loadFragmentByIndex after a successful submission.
     */
    public int index;

    /**
     * Supplies the category id for every request, the competitor list used to build the inputs and
     * the display brand used as the first hint.
     */
    public ClientFeedbackCategory selectedFeedbackCategory;

    public SubmitShareOfShelfFragment() {
        // Required empty public constructor
    }

    /** The arguments also go in the Bundle, so that a recreated fragment has them too. */
    public SubmitShareOfShelfFragment(int index, String modelId, ClientFeedbackCategory clientFeedbackCategory) {
        // These assignments only serve code that runs before onViewCreated, which reads the same
        // values back from the arguments.
        this.modelId = modelId;
        this.index = index;
        this.selectedFeedbackCategory = clientFeedbackCategory;
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("modelId", modelId);
        args.putSerializable("category", clientFeedbackCategory);
        setArguments(args);
    }


    @Override
    public SubmitShareOfShelfViewModel getViewModel() {
        // Scoped to this fragment, so repeated calls on the same fragment return the same
        // instance.
        return new ViewModelProvider(this).get(SubmitShareOfShelfViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout fragmentLayout = view.findViewById(R.id.fragment);
        fragmentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Kept for AddCategoryToRoomWorker, which writes to it off the main thread.
        mRoomDatabase = RalrazoRoomDatabase.getInstance(requireActivity());
        // Read from the arguments rather than trusted from the fields, which stay unset when the
        // system recreates the fragment through the empty constructor.
        index = requireArguments().getInt("index");
        modelId = requireArguments().getString("modelId");
        selectedFeedbackCategory = (ClientFeedbackCategory) requireArguments().getSerializable("category");

        // Scoped to the activity rather than the fragment, so the category it emits can be shared
        // with other screens in the same activity.
        mModel = ViewModelProviders.of(requireActivity()).get(OptionsClientFeedBackCategoryViewModel.class);

        // With any other host activity, clientId stays 0 and selectedClient stays as the view
        // model already holds it.
        if (getActivity() instanceof GuidedCallsActivity) {
            clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            viewModel.clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
            viewModel.selectedClient = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity;
        }

        clientLabel = findViewById(R.id.clientname);
        statusLabel = findViewById(R.id.status);
        notesEdt = findViewById(R.id.notes);
        totalSosTxt = findViewById(R.id.totalsos);
        totalSosSubmittedTxt = findViewById(R.id.totalsossubmitted);

        // Throws if the arguments carried no category, since selectedFeedbackCategory is used
        // without a null check here and in every request.
        statusLabel.setText("Submitting for " + selectedFeedbackCategory.category + " Category");

        occupanciesLayout = findViewById(R.id.occupancies_container);

        filePreview = findViewById(R.id.scanPreview);

        findViewById(R.id.scanFile)
                .setOnClickListener(this::scanFile);

        findViewById(R.id.saveReportButton)
                .setOnClickListener(this::uploadShareOfShelf);

        findViewById(R.id.updateshelfsize)
                .setOnClickListener(this::showUpdateShelfSizeDialog);

        // A path that survived in the view model, for example after the camera activity returned,
        // gets its preview restored.
        if (viewModel.filePath != null)
            filePreview.setImageBitmap(Upload.getPreviewBitmap(viewModel.filePath));


        // Must run before any submission, because submitShareOfShelves reads these inputs by their
        // position in the container.
        addOccupancyOptions();

        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Getting total SOS...", pDialog);

        // The task is set before execute because both background and post-execute steps branch on
        // it.
        viewModel.currentTask = SubmitShareOfShelfViewModel.Task.GETTOTALSHAREOFSHELFSETTING;
        new MerchandiserConnector().execute();
    }

    public void scanFile(View view) {
        if (!Utility.deviceSupportsCamera(requireContext())) {
            Utility.showToasty(requireContext(), "Your device does not support camera");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before the camera starts, because the capture result carries no data
        // and onActivityResult previews and resizes whatever file this path names.
        Uri fileUri = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);

        viewModel.filePath = fileUri.getPath();
        File file = new File(viewModel.filePath);
        // The camera app gets a content URI under the package name plus ".provider" authority
        // rather than the raw file path.
        Uri uri = FileProvider.getUriForFile(
                requireContext(),
                getActivity().getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // start the image capture Intent
        startActivityForResult(intent, SCAN);
    }

    public void uploadShareOfShelf(View view) {

        // Dropping earlier observers first means repeated taps leave only one, so each emitted
        // category causes a single insert.
        mModel.getCategoryToRoom().removeObservers(getViewLifecycleOwner());
        mModel.getCategoryToRoom().observe(getViewLifecycleOwner(),(category)->{
            // The fields are copied into a new model held in mCategoryModel, which the insert
            // worker reads when it runs.
            mCategoryModel = new ProductCategoryModel();
            mCategoryModel.category = category.category;
            mCategoryModel.displayBrand = category.displayBrand;
            mCategoryModel.datePlaced = category.datePlaced;
            mCategoryModel.Id = category.Id;
            mCategoryModel.description = category.description;

            new AddCategoryToRoomWorker().execute();
        });

        // Notes are captured now because the actual submission happens later, after the
        // asynchronous proximity check.
        if (notesEdt.getText() != null) {
            viewModel.notes = notesEdt.getText().toString();
        }

        checkProximitySuitability();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICKFROMFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen file's path replaces any earlier one; the toast text lists
                    // images, Word, Excel and PDF as the accepted kinds.
                    viewModel.filePath = Upload.getPath(requireContext(), data.getData());
                    if (Utility.fileIsImage(viewModel.filePath)) {
                        Bitmap image = Upload.getPreviewBitmap(viewModel.filePath);
                        filePreview.setImageBitmap(image);

                        String resizedImage = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.filePath),
                                700, 600, requireContext());
                        // The resized copy replaces the path only when resizing returned
                        // something; otherwise the original file is kept for upload.
                        if (resizedImage != null) {
                            viewModel.filePath = resizedImage;
                        }

                        filePreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(requireContext(), "File added.");
                    } else if (Utility.fileIsValid(viewModel.filePath)) {
                        Utility.showToasty(requireContext(), "File added.");
                    } else {
                        Utility.showToasty(requireContext(), "Invalid file.Images,word,excel and pdf allowed");
                    }

                }

                break;
            case SCAN:
                // A cancelled or failed capture clears the path stored by scanFile, so the empty
                // file it named is not submitted.
                if (resultCode != Activity.RESULT_OK)
                    viewModel.filePath = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (viewModel.filePath != null) {
                        filePreview.setImageBitmap(Upload.getPreviewBitmap(viewModel.filePath));

                        String resizedImage = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.filePath),
                                700, 600, requireContext());
                        if (resizedImage != null) {
                            viewModel.filePath = resizedImage;
                        }

                        filePreview.setVisibility(View.VISIBLE);
                    } else {
                        // Reached when a successful capture finds no stored path.
                        Utility.showToasty(requireContext(), "An error occured gettin file.Try again");
                    }

                }
        }
    }

    private void checkProximitySuitability() {
        // Submission continues only from the worker's onPostExecute, and only if the rep is judged
        // close enough to the client.
        new ProximitySuitabilityWorker().execute();
    }

    private void submitShareOfShelves() {
        // A missing or non-positive setting blocks submission, since every entry is validated
        // against it.
        if (viewModel.totalShareOfShelfSetting == null
                || viewModel.totalShareOfShelfSetting <= 0) {
            Utility.showToasty(requireContext(), "Total share of shelf for " + viewModel.clientName + ", category: " + selectedFeedbackCategory.category + " not set or setting set to zero");
            return;
        }

        double occupanciesSum = 0.0;
        // The exact BigDecimal sum is used for the comparison, while the double sum only feeds the
        // on-screen label and the toast text. For example "0.1" plus "0.2" gives
        // 0.30000000000000004 as a double but exactly 0.3 as a BigDecimal.
        BigDecimal exactOccupanciesSum = BigDecimal.ZERO;
        int count = occupanciesLayout.getChildCount();
        // Cleared on every attempt, so a retry after a validation error does not send duplicate
        // competitor rows.
        viewModel.competitorsSosList.clear();

        for (int i = 0; i < count; i++) {
            View v = occupanciesLayout.getChildAt(i);
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                Editable editable = et.getText();

                // Any blank field aborts the whole submission, and the hint names the offending
                // brand or competitor.
                if (editable == null || editable.toString().trim().isEmpty()) {
                    Utility.showToasty(requireContext(), "Provide a valid occupancy for " + et.getHint().toString());
                    return;
                }

                // Child 0 is always the own-brand field added first by addOccupancyOptions; its
                // text is kept as a string in currentOccupancy instead of becoming a competitor
                // row.
                if (i == 0) {
                    try {
                        occupanciesSum += Double.valueOf(Double.parseDouble(editable.toString().trim()));
                        exactOccupanciesSum = exactOccupanciesSum.add(new BigDecimal(editable.toString().trim()));
                        // Called after each field, so the label shows a running total, and it
                        // keeps a partial sum if a later field fails.
                        setSubmittedSos(occupanciesSum);
                        viewModel.currentOccupancy = editable.toString().trim();
                    } catch (NumberFormatException ex) {
                        Utility.showToasty(requireContext(), "Provide a valid occupancy for " + et.getHint().toString());
                        return;
                    }
                } else {
                    try {
                        Double occupancy = Double.parseDouble(editable.toString().trim());
                        occupanciesSum += occupancy;
                        exactOccupanciesSum = exactOccupanciesSum.add(new BigDecimal(editable.toString().trim()));
                        setSubmittedSos(occupanciesSum);
                        CompetitorShareOfShelfSubmissionEntity competitorShareOfShelfSubmissionEntity = new CompetitorShareOfShelfSubmissionEntity();
                        // The tag set in addOccupancyOptions holds the competitor id; it is read
                        // back through its string form.
                        competitorShareOfShelfSubmissionEntity.setCompetitorId(Integer.parseInt(v.getTag().toString()));
                        competitorShareOfShelfSubmissionEntity.setCompetitorOccupancy(occupancy);
                        viewModel.competitorsSosList.add(competitorShareOfShelfSubmissionEntity);
                    } catch (NumberFormatException ex) {
                        Utility.showToasty(requireContext(), "Provide a valid occupancy for " + et.getHint().toString());
                        return;
                    }
                }


            }
        }

        // The app name resource selects the rule: one build needs the sum to equal the setting
        // exactly, the others only need it not to exceed it. compareTo ignores scale, so entries
        // "60" and "40.0" (sum 100.0) match a setting of 100.
        if (getResources().getString(R.string.app_name).equals("Ignition Marketing")) {
            if (exactOccupanciesSum.compareTo(BigDecimal.valueOf(viewModel.totalShareOfShelfSetting)) != 0) {
                Utility.showToasty(requireContext(), "SOS submitted must be equal to the total SOS setting for this outlet and category. " +
                        "Total SOS setting: " + viewModel.totalShareOfShelfSetting +
                        ", Submitted: " + occupanciesSum);
                return;
            }
        } else {
            if (exactOccupanciesSum.compareTo(BigDecimal.valueOf(viewModel.totalShareOfShelfSetting)) > 0) {
                Utility.showToasty(requireContext(), "SOS submitted exceeds total SOS setting for this outlet and category. " +
                        "Total SOS setting: " + viewModel.totalShareOfShelfSetting +
                        ", Submitted: " + occupanciesSum);
                return;
            }
        }

        viewModel.currentTask = SubmitShareOfShelfViewModel.Task.SUBMITSHAREOFSHELF;
        // A fresh progress dialog is assigned to pDialog so that onPostExecute hides the one shown
        // here.
        Utility.showProgressDialog("Submitting...", pDialog = new ProgressDialog(requireContext()));
        new MerchandiserConnector().execute();
    }

    /**
     * A null sum leaves the label unchanged.
     */
    private void setSubmittedSos(Double sum) {
        if (sum != null) {
            totalSosSubmittedTxt.setText("Submitted: " + sum);
        }
    }

    private OptionsClientFeedBackCategoryViewModel mModel;
    private ProductCategoryModel mCategoryModel;
    private RalrazoRoomDatabase mRoomDatabase;

    /**
     * The insert runs on a worker thread because Room rejects main-thread database access by
     * default; any failure is only printed, so the submission flow goes on.
     */
    public class AddCategoryToRoomWorker extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mRoomDatabase
                        .mProductCategoryModelDao()
                        .insertProductCategory(mCategoryModel);
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The own-brand field is added before any competitor, which fixes the order that
     * submitShareOfShelves depends on.
     */
    private void addOccupancyOptions() {
        List<Competitor> competitors = selectedFeedbackCategory.competitors;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same params object is shared by all inputs, so every field gets the same top and
        // bottom margin.
        params.setMargins(0, 15, 0, 15);

        EditText ownShareInput = new EditText(requireContext());
        ownShareInput.setLayoutParams(params);
        // If the category has no display brand, a generic hint is used instead.
        if (selectedFeedbackCategory.displayBrand.isEmpty()) {
            ownShareInput.setHint("Our Share Of Shelf");
        } else {
            ownShareInput.setHint(selectedFeedbackCategory.displayBrand);
        }

        // Number-with-decimal input has no sign flag, so the keyboard offers no minus key; values
        // are still parsed and checked only at submit time.
        ownShareInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        occupanciesLayout.addView(ownShareInput);

        for (Competitor competitor : competitors) {
            EditText competitorInput = new EditText(requireContext());
            competitorInput.setHint(competitor.name);
            competitorInput.setLayoutParams(params);
            // Stores the competitor id so the submitted row can be matched back to its competitor.
            competitorInput.setTag(competitor.id);
            competitorInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            occupanciesLayout.addView(competitorInput);
        }

    }

    public void showUpdateShelfSizeDialog(View view) {
        showUpdateShelfDialog();
    }

    public void showUpdateShelfDialog() {
        final Dialog updateShelfDialog = new Dialog(requireContext());
        updateShelfDialog.setContentView(R.layout.update_shelf_size_layout);
        updateShelfDialog.setTitle("Update Share Of Shelf Size");

        final EditText shelfSizeEdt = updateShelfDialog.findViewById(R.id.shelfsize);
        shelfSizeEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        Button cancel = updateShelfDialog.findViewById(R.id.cancelShelfSizeUpdate), save = updateShelfDialog.findViewById(R.id.updateShelfSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShelfDialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text is sent as typed and never parsed on this
                // side.
                if (shelfSizeEdt.getText() == null || shelfSizeEdt.getText().toString().isEmpty()) {
                    Utility.showToasty(requireContext(), "Provide a valid shelf size");
                    return;
                }

                viewModel.totalShelfSize = shelfSizeEdt.getText().toString();
                viewModel.currentTask = SubmitShareOfShelfViewModel.Task.UPDATESHAREOFSHELFSIZE;

                pDialog = new ProgressDialog(requireContext());
                Utility.showProgressDialog("Updating shelf size...", pDialog);

                new MerchandiserConnector().execute();

                // The dialog closes right after the request starts; its result is reported from
                // MerchandiserConnector.onPostExecute.
                updateShelfDialog.dismiss();
            }
        });

        updateShelfDialog.show();
    }

    @Override
    public int getRootLayout() {
        return R.layout.activity_merchandising_detail;
    }

    /**
     * Runs the request selected by viewModel.currentTask and stores its answer in the view model;
     * onPostExecute then reads that same task to decide what to show.
     */
    class MerchandiserConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            switch (viewModel.currentTask) {
                case GETTOTALSHAREOFSHELFSETTING:
                    try {
                        // If no entity comes back, the previous setting stays unchanged and the
                        // label is not updated.
                        ShareOfShelfEntity shareOfShelfEntity = new Client(requireContext())
                                .getShareOfShelfEntity(String.valueOf(clientId),
                                        selectedFeedbackCategory.Id);

                        if (shareOfShelfEntity != null) {
                            viewModel.totalShareOfShelfSetting = shareOfShelfEntity.totalClientShareOfShelf;
                        }
                    } catch (IllegalStateException ex) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.launchInterneDownActivity(requireContext());
                    }

                    break;
                case SUBMITSHAREOFSHELF:
                    try {
                        viewModel.submissionResponse = new Client(requireContext())
                                .submitShareOfShelf(selectedFeedbackCategory.Id, String.valueOf(clientId),
                                        viewModel.currentOccupancy,
                                        viewModel.notes,
                                        viewModel.filePath,
                                        viewModel.competitorsSosList);
                    } catch (IllegalStateException ex) {
                        Utility.launchInterneDownActivity(requireContext());
                    }

                    break;
                case UPDATESHAREOFSHELFSIZE:
                    try {
                        // Reset first so that a failed call cannot leave an earlier "added" behind
                        // and trigger a false success.
                        viewModel.saveResponse = null;
                        viewModel.saveResponse = new Client(requireContext())
                                .saveClientTotalShareOfShelf(String.valueOf(clientId),
                                        selectedFeedbackCategory.Id, viewModel.totalShelfSize);
                    } catch (IllegalStateException ex) {
                        Utility.launchInterneDownActivity(requireContext());
                    }
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden before the isAdded check, so the dialog goes away even if the screen is gone.
            Utility.hideProgressDialog(pDialog);
            // The user may have left the screen while the request ran.
            if (!isAdded()) return;

            switch (viewModel.currentTask) {
                case SUBMITSHAREOFSHELF:
                    // The constant goes first in the comparison, so a null response falls to the
                    // failure toast.
                    if ("added".equals(viewModel.submissionResponse)) {
                        Utility.showToasty(requireContext(), "Successfully submitted");
                        ((GuidedCallsActivity) getActivity()).loadFragmentByIndex(index);
                    } else {
                        Utility.showToasty(requireContext(), "Could not submit try again.");
                    }

                    break;
                case GETTOTALSHAREOFSHELFSETTING:
                    if (viewModel.totalShareOfShelfSetting != null) {
                        totalSosTxt.setText("Total SOS: " + viewModel.totalShareOfShelfSetting);
                    }

                    break;
                case UPDATESHAREOFSHELFSIZE:
                    if (viewModel.saveResponse != null && viewModel.saveResponse.equals("added")) {
                        Utility.showToasty(requireContext(), "Successfully updated");

                        // After a successful update the setting is fetched again by chaining a new
                        // connector, so the total label reflects the new size.
                        viewModel.currentTask = SubmitShareOfShelfViewModel.Task.GETTOTALSHAREOFSHELFSETTING;

                        pDialog = new ProgressDialog(requireContext());
                        Utility.showProgressDialog("Getting total shelf setting", pDialog);

                        new MerchandiserConnector().execute();
                    } else if (viewModel.saveResponse != null) {
                        // Any non-"added" reply is shown to the user as the error text.
                        Utility.showToasty(requireContext(), viewModel.saveResponse);
                    } else {
                        Utility.showToasty(requireContext(), "An error occured updating. Please try again.");

                    }

                    break;
            }
        }
    }

    /**
     * Checks, on a worker thread, whether the rep's position suits the selected client; the result
     * carries a flag and a message that is shown when the check fails.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            viewModel.proximitySuitability = new SalesRep(requireContext()).proximitySuitable(viewModel.selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The user may have left the screen while the check ran.
            if (!isAdded()) return;
            // Only a passing check moves on to validation and submission; otherwise the message is
            // shown and nothing is sent.
            if (viewModel.proximitySuitability.value) {
                submitShareOfShelves();
            } else {
                Utility.showToasty(requireContext(), viewModel.proximitySuitability.message);
            }
        }
    }
}
