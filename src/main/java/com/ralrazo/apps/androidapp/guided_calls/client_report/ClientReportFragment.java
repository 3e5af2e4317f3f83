/*
 * Collects a text report and an optional attachment (a camera photo or a picked file) for the
 * client chosen in the hosting guided-calls activity, and uploads them with a feedback category.
 * All network and location work runs in the inner ReportConnector task, which reads
 * mViewModel.currentTask to pick its step, with inputs and results shared through
 * ClientReportViewModel. A fresh screen fetches the categories first. Saving always runs
 * CHECKCLIENTLOCATION first, and only when the rep is near enough does onPostExecute chain a
 * SAVEREPORT task. A successful upload resets the form for another submission, and the finish
 * button schedules a call through the activity before completing it.
 */
package com.ralrazo.apps.androidapp.guided_calls.client_report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torlarex.common.RalrazoPermissionListener;
import com.torlarex.common.RalrazoPermissionManager;
import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

/**
 * Upload report fragment
 *
 * Responsible for getting reported information and files uploaded to servers
 */
public class ClientReportFragment  extends Fragment implements LocationAccuracyDialog.LocationAccuracyDialogListener, RalrazoPermissionListener {

    /**
     * Holds the current task, the inputs and the server results. ReportConnector reads and writes
     * them across threads, and they outlive a view recreation because the provider is scoped to
     * this fragment.
     */
    private ClientReportViewModel mViewModel;

    /**
     * Instantiate fragment with model id
     * @param modelId model id to initialize fragment with
     * @return instance of client report fragment
     */
    public static ClientReportFragment getInstance(String modelId){
        // The model id is stored in the arguments bundle under "modelId" so onCreateView can read
        // it back, including after the fragment is recreated.
        ClientReportFragment clientReportFragment = new ClientReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        clientReportFragment.setArguments(bundle);

        return clientReportFragment;
    }
    // Request code for picking a file.
    public final int PICKFROMFILE = 1;
    /**
     * Request code for the camera intent started in scanFile. onActivityResult compares both codes
     * against the incoming requestCode.
     */
    public final int SCAN = 2;

    EditText reportInfo;
    /**
     * Replaced each time a task starts; onPostExecute hides whichever dialog this field holds at
     * that moment.
     */
    ProgressDialog pDialog;
    /**
     * Application object that caches feedback categories and supplies the current location to the
     * background task.
     */
    RalrazoApplication appContext;
    TextView clientNameTv;
    TextView statusTv;
    /**
     * Created only by the SEARCHLOCATION step and shown while accuracy is polled.
     */
    LocationAccuracyDialog locationAccuracyDialog;
    ImageView filePreview;
    Spinner reportCategory;
    Button saveReportBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.activity_client_report, container, false);

        //manually set screen background
        LinearLayout  layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // ViewModelProvider returns the same instance after a configuration change, so a task's
        // state is not lost when the view is rebuilt.
        mViewModel = new ViewModelProvider(this).get(ClientReportViewModel.class);

        // Without arguments the bare layout is returned with no listeners wired and every view
        // field left null.
        if(getArguments() == null){
            return view;
        }

        mViewModel.modelId = getArguments().getString("modelId");

        reportInfo  = view.findViewById(R.id.reportinfo);
        clientNameTv = view.findViewById(R.id.clientname);
        statusTv = view.findViewById(R.id.status);
        filePreview = view.findViewById(R.id.scanPreview);
        reportCategory = view.findViewById(R.id.categories);

        view.findViewById(R.id.finishSubmissions).setVisibility(View.VISIBLE);
        view.findViewById(R.id.finishSubmissions).setOnClickListener(this::finishTask);

        view.findViewById(R.id.scanFile).setOnClickListener(this::scanFile);
        view.findViewById(R.id.saveReportButton).setOnClickListener(this::uploadReport);

        // The casts require the host to be GuidedCallsActivity; the client's name and id come from
        // its view model, and the id is kept as a string for the server calls.
        mViewModel.clientName = ((GuidedCallsActivity)requireActivity()).activityViewmodel.clientEntity.name;
        mViewModel.clientId = String.valueOf(((GuidedCallsActivity)requireActivity()).activityViewmodel.clientEntity.id);
        clientNameTv.setText("Report for "+ mViewModel.clientName);
        appContext = (RalrazoApplication)requireActivity().getApplication();

        saveReportBtn = view.findViewById(R.id.saveReportButton);
        // On recreation the attachment path is restored from the "fileurl" key and the spinner is
        // refilled from the application cache, without a network call.
        if(savedInstanceState != null){
            mViewModel.filePath = savedInstanceState.getString("fileurl");
            if (mViewModel.filePath != null) {
                filePreview.setImageURI(Uri.parse(mViewModel.filePath));
            }
            populateFeedbackCategories(appContext.getFeedbackCategories());
        }else{
            // On a fresh start cached categories are shown at once if there are any, then a
            // GETREPORTCATEGORIES task refreshes them from the server and refills the spinner when
            // it ends.
            if(!appContext.getFeedbackCategories().isEmpty()){
                populateFeedbackCategories(appContext.getFeedbackCategories());
            }
            mViewModel.currentTask = ClientReportViewModel.Task.GETREPORTCATEGORIES;
            pDialog = new ProgressDialog(requireContext());
            Utility.showProgressDialog("Getting Feedback Categories...", pDialog);
            new ReportConnector().execute(new Void[]{});
        }
        // Subscription state lives in the view model, so rotating the screen does not subscribe
        // again.
        checkPerms();
        return view;
    }

    /**
     * Check if request has been sent to get permission so to avoid spamming.
     */
    private void checkPerms(){
        // isRequestSent stays true for the view model's lifetime, so the permission manager is
        // subscribed at most once per screen.
        if(!mViewModel.isRequestSent){
            RalrazoPermissionManager.subscribe(this);
            mViewModel.isRequestSent = true;
        }
    }

    public void finishTask(View view){
        ((GuidedCallsActivity)requireActivity()).scheduleCall(success -> {
            // The user may have left the screen while the call was scheduled.
            if (!isAdded()) return;
            // Only a successful scheduling completes the activity for this model id; a failure
            // leaves the user here with an error toast.
            if(success) ((GuidedCallsActivity)requireActivity()).completeActivity(mViewModel.modelId);
            else
                Toasty.error(requireContext(), "Something failed, please try again.", Toasty.LENGTH_SHORT).show();
        });
    }

    public void uploadReport(View uploadReportButton) {
        boolean isReportAdded;
        boolean isFileAdded;

        Editable report = reportInfo.getText();
        // Whitespace-only text does not count as a report; for example "   " trims to empty, so
        // isReportAdded is false.
        isReportAdded = report != null && !report.toString().trim().isEmpty();
        isFileAdded = mViewModel.filePath != null;

        // && binds tighter than ||, so this reads (no report and no file) or null text. With the
        // text "hi" and no file the check passes; with blank text and no file it stops here.
        if(!isReportAdded && !isFileAdded || report ==null){
            Utility.showToasty(requireContext(),"Enter the report or file.");
            return;
        }
        // The untrimmed text is stored, so any surrounding spaces are sent as typed.
        mViewModel.report = report.toString();
        // The category sent is the selected item's toString, the same text the spinner displays;
        // an empty spinner yields "".
        mViewModel.selectedReportCategory = reportCategory.getSelectedItem() == null ? "": reportCategory.getSelectedItem().toString();

        if(mViewModel.selectedReportCategory == null){
            Utility.showToasty(requireContext(),"Select a valid report category");
            return;
        }

        pDialog = new ProgressDialog(requireContext());
        Utility.showProgressDialog("Getting "+ Utility.getClientAlias(requireActivity()) +" Info", pDialog);

        // Saving starts with a proximity check; the upload itself is chained from onPostExecute
        // only if the rep is close enough.
        mViewModel.currentTask = ClientReportViewModel.Task.CHECKCLIENTLOCATION;
        new ReportConnector().execute();
    }

    /**
     * Clears the attachment and text after a successful upload and refills the spinner from the
     * list fetched by the last category task, leaving the screen ready for a new report.
     */
    private void restartSubmissions(){
        mViewModel.currentTask =  ClientReportViewModel.Task.GETREPORTCATEGORIES;
        Resources res = getResources();
        filePreview.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.attachment, null));
        mViewModel.filePath = null;
        reportInfo.setText("");
        populateFeedbackCategories(mViewModel.reportCategories);
    }

    public void scanFile(View view) {
        // Devices without a camera get a toast and no intent is sent.
        if(!Utility.deviceSupportsCamera(requireContext())){
            Utility.showToasty(requireContext(), "Your device does not support camera" );
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Lets the camera app read the content URI handed to it in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The photo's destination path is saved in the view model before launch, because
        // onActivityResult reads the image from this path rather than from the returned intent.
        Uri file = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);
        if(file != null){
            mViewModel.filePath = file.getPath();
        }
        File fileNew = new File(mViewModel.filePath);
        // The file path is wrapped in a content URI through FileProvider, whose authority is the
        // package name plus ".provider" and must match a provider declared with that authority.
        file = FileProvider.getUriForFile(requireContext(), this.requireActivity().getApplication().getPackageName()+".provider", fileNew);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        try {
            startActivityForResult(intent, SCAN);
        } catch (Exception e) {
            Log.e("error", "error", e);
            Utility.showToasty(requireContext(), "Could not load camera");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);

        // A picked file's URI is resolved to a path; images are previewed and swapped for a
        // resized copy, while other files are accepted only if fileIsValid passes.
        if (requestCode == PICKFROMFILE && resultCode == Activity.RESULT_OK) {
            // A URI to the selected file is contained in the returned intent.
            Uri uri = resultData.getData();
            mViewModel.filePath = Upload.getPath(requireContext(),uri);
            if(Utility.fileIsImage(mViewModel.filePath)){
                Bitmap preview = Upload.getPreviewBitmap(mViewModel.filePath);
                filePreview.setImageBitmap(preview);

                Bitmap realBitmap = Upload.getFullBitMap(mViewModel.filePath);

                // resizeImage writes a smaller copy and returns its path; if it returns null the
                // original path is kept for the upload.
                String resizedImagePath = ImageFactory.resizeImage(realBitmap, 700, 600, requireContext());

                if (resizedImagePath != null) {
                    mViewModel.filePath = resizedImagePath;
                }

                filePreview.setVisibility(View.VISIBLE);
                Utility.showToasty(requireContext(),"File added." );
            }
            else if(Utility.fileIsValid(mViewModel.filePath)){
                Utility.showToasty(requireContext(),"File added." );
            }else{
                Utility.showToasty(requireContext(),"Invalid file.Images,word,excel and pdf allowed" );
            }

        }
        else if(requestCode == SCAN && resultCode == Activity.RESULT_OK){
            // filePath was set by scanFile before the camera started, so a successful capture is
            // read from that file.
            if(mViewModel.filePath != null){
                Bitmap preview = Upload.getPreviewBitmap(mViewModel.filePath);

                filePreview.setImageBitmap(preview);

                //get the bitmap from file
                Bitmap realBitmap = Upload.getFullBitMap(mViewModel.filePath);

                //resize the bitmap
                String resizedImagePath = ImageFactory.resizeImage(realBitmap,700, 600, requireContext());

                if(resizedImagePath != null){
                    mViewModel.filePath = resizedImagePath;
                }

                filePreview.setVisibility(View.VISIBLE);
            }else{
                Utility.showToasty(requireContext(),"An error occured gettin file.Try again");
            }
        }
        else if(requestCode == SCAN){
            mViewModel.filePath = null;
            filePreview.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.attachment, null));
        }
    }

    /**
     * Populate spinner with feedback categories gotten from server
     */
    private void populateFeedbackCategories (List<ClientFeedbackCategory> feedbackCategories){
        // ArrayAdapter shows each category's toString, which is also the value uploadReport sends
        // as the selected category.
        ArrayAdapter<ClientFeedbackCategory> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, feedbackCategories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportCategory.setAdapter(adapter);
    }

    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        // Clearing searchingLocation is what ends the polling loop in the SEARCHLOCATION step, as
        // that loop checks this flag on each pass.
        if (dialog != null && dialog.getDialog() != null) {
            dialog.getDialog().cancel();
        }
        mViewModel.searchingLocation = false;
    }


    /**
     * Async class for sending report to server and getting report categories
     */
    @SuppressLint("StaticFieldLeak")
    private class ReportConnector extends AsyncTask<Void, Void, Void> {

        /**
         * Runs one step chosen by mViewModel.currentTask, which the caller sets before execute;
         * results go into the view model for onPostExecute to act on.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Locking orientation stops the activity from being recreated while a task runs. It is
            // unlocked at the end of onPostExecute; a client check that chains the upload leaves
            // that to the upload.
            Utility.lockScreenOrientation(requireActivity());
            // Cleared before each run so onPostExecute reacts only to an error from this run.
            mViewModel.error = null;
        }

        @Override
        protected Void doInBackground(Void... param) {
            switch (mViewModel.currentTask) {
                case GETREPORTCATEGORIES:
                    // Each network step maps IllegalStateException to "not connected", which
                    // onPostExecute turns into the disconnection screen; no other exception type
                    // is caught here.
                    try {
                        Client client = new Client(requireContext());
                        mViewModel.reportCategories = client.getClientFeedbackCategories();
                        appContext.setFeedbackCategories(mViewModel.reportCategories);
                    } catch (IllegalStateException e) {
                        mViewModel.error = "not connected";
                    }
                    break;

                case SAVEREPORT:
                    try {
                        Client client = new Client(requireContext());
                        mViewModel.response = client.sendClientReport(mViewModel.clientId, mViewModel.report, mViewModel.filePath, mViewModel.selectedReportCategory);
                    } catch (IllegalStateException e) {
                        mViewModel.error = "not connected";
                    }
                    break;

                case CHECKCLIENTLOCATION:
                    try {
                        Client client = new Client(requireContext());
                        // The lookup result's value is cast to ClientEntity; a null here makes
                        // onPostExecute report that the client could not be fetched.
                        mViewModel.client = (ClientEntity) client.getClientById(mViewModel.clientId).value;
                        SalesRep salesRep = new SalesRep(requireContext());
                        // The result carries a value flag, which decides whether the upload goes
                        // ahead, and a message shown to the user when it does not.
                        mViewModel.proximitySuitable = salesRep.proximitySuitable(mViewModel.client);
                        mViewModel.salesRepLocation =  appContext.getCurrentLocation();
                    } catch (IllegalStateException e) {
                        mViewModel.error = "not connected";
                    }

                    break;
                case SEARCHLOCATION:
                    locationAccuracyDialog = new LocationAccuracyDialog();
                    locationAccuracyDialog.show(getChildFragmentManager(), "locationAccuracyDialog");

                    // Polls until accuracy is 100 or less or the user cancels; for example a
                    // reading of 150 keeps looping, while 80 ends the loop.
                    while (mViewModel.locationAccuracy > 100 && mViewModel.searchingLocation) {
                        mViewModel.foundLocation = appContext.getCurrentLocation();
                        if (mViewModel.foundLocation != null) {
                            mViewModel.locationAccuracy = LocationFactory.getLocationAccuracy(mViewModel.foundLocation);
                            locationAccuracyDialog.setLocationAccuracy(mViewModel.locationAccuracy);
                        }
                    }
                    mViewModel.salesRepLocation = mViewModel.foundLocation;
                    locationAccuracyDialog.cancelDialog();
                // After the location search, control falls through to this default break.
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // The dialog is hidden before the isAdded check so it is dismissed even when the
            // screen has gone.
            Utility.hideProgressDialog(pDialog);
            // The user may have left the screen while the request ran.
            if (!isAdded()) return;
            // Any error skips the per-task handling below; "not connected" opens the disconnection
            // screen, anything else sets the status text.
            if (mViewModel.error != null) { //error getting response from server
                if (mViewModel.error.equals("not connected")) {
                    Intent intent = new Intent(requireContext(), InternetDisconectionActivity.class);
                    startActivity(intent);
                } else {
                    statusTv.setText("An error occured sending report. Try again");
                }
            } else {
                switch (mViewModel.currentTask) {
                    case GETREPORTCATEGORIES:
                        populateFeedbackCategories(mViewModel.reportCategories);
                        break;
                    case SAVEREPORT: //result of uploading the report to server

                        // Only the exact response "uploaded" counts as success; any other response
                        // text is shown to the user in a toast.
                        if (mViewModel.response != null && mViewModel.response.equals("uploaded")) {
                            Utility.showToasty(requireContext(), "Successfully Sent");
                            restartSubmissions();
                        } else {
                            Utility.showToasty(requireContext(), mViewModel.response);
                            statusTv.setText("An error occured sending report. Try again");
                        }

                        saveReportBtn.setEnabled(true);
                        break;
                    case CHECKCLIENTLOCATION:
                        if (mViewModel.client != null) {
                            // Close enough: switch the task to SAVEREPORT and start a new
                            // connector.
                            if (mViewModel.proximitySuitable.value) {
                                //rep is close enough to the client, upload the report
                                mViewModel.currentTask = ClientReportViewModel.Task.SAVEREPORT;
                                pDialog = new ProgressDialog(requireContext());
                                Utility.showProgressDialog("Uploading Report...", pDialog);
                                // An AsyncTask instance can run only once, so the chained step
                                // needs a new connector, which unlocks the orientation when it ends.
                                new ReportConnector().execute();
                                // Returning here skips the unlock at the end, because the chained
                                // upload unlocks the orientation when it finishes.
                                return;
                            } else {
                                Utility.showToasty(requireContext(), mViewModel.proximitySuitable.message);
                            }
                        }else{
                            statusTv.setText("An error occured getting "+Utility.getClientAlias(requireActivity()) +". Try again.");
                        }
                        break;
                    case SEARCHLOCATION:
                        // The saved location is used only if it was found and its accuracy is 100
                        // or less, the same limit the polling loop waits for.
                        if (mViewModel.salesRepLocation != null && (mViewModel.locationAccuracy <= 100)) {

                            //we have the needed location. save the report
                            mViewModel.currentTask = ClientReportViewModel.Task.SAVEREPORT;
                            new ReportConnector().execute();
                        } else {
                            Utility.showToasty(requireContext(), "Suitable location not found. Try again");
                            return;
                        }
                        break;
                }
            }
            // Reached after every handled outcome that does not return early, releasing the lock
            // taken in onPreExecute.
            Utility.unLockScreenOrientation(requireActivity());
        }
    }

    @Override
    public void OnAllPermissionsGranted() {

    }

}
