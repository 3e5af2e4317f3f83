/*
 * Records how many units of one allocated POSM were handed to the current client, with notes and
 * an optional photo. Submitting first checks the quantity against the allocation, then runs
 * ProximitySuitabilityWorker in the background. If that check passes, the host GuidedCallsActivity
 * is asked to schedule a call, and only after a successful schedule does PosmDistributionConnector
 * upload the data. A "submitted" reply completes the activity. The form and the tasks share state
 * through the quantity, notes, filePath and response fields, which are set on the UI thread before
 * each task reads them.
 */
package com.ralrazo.apps.androidapp.guided_calls.posm_tracker;

import static android.app.Activity.RESULT_OK;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepPosmAllocationView;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class POSMTrackerFragment extends Fragment {

    public ClientEntity selectedClient = null;
    public SalesRepPosmAllocationView selectedPosmAllocation;
    ProgressDialog pDialog;
    TextView viewStatus;
    EditText outletQuantityEdt, notesEdt;
    ImageView filePreview;
    ComplexResponse<Boolean> proximitySuitability;
    /**
     * filePath holds the attached image or file path, and null means nothing is attached. response
     * holds the server reply text.
     */
    String filePath = null, response, quantity, notes;
    /**
     * Request codes that tell onActivityResult which launched activity is returning.
     */
    final int SCAN = 1000, PICKFROMFILE = 2000;
    private String modelId;

    public POSMTrackerFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the fields directly. newInstance also stores both values in the arguments, and
     * onCreateView reads them back from there, so a fragment rebuilt through the empty constructor
     * still has them.
     */
    public POSMTrackerFragment(SalesRepPosmAllocationView selectedPosmAllocation, String modelId) {
        super();
        this.selectedPosmAllocation = selectedPosmAllocation;
        this.modelId = modelId;
    }

    public static POSMTrackerFragment newInstance(String activityModelId, SalesRepPosmAllocationView posmAllocationView) {
        POSMTrackerFragment fragment = new POSMTrackerFragment(posmAllocationView, activityModelId);
        Bundle args = new Bundle();
        args.putString("modelId", activityModelId);
        args.putSerializable("allocation", posmAllocationView);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_posm_distribution, container, false);
        ScrollView sv = fragmentView.findViewById(R.id.scroll);
        LinearLayout fragmentLayout = fragmentView.findViewById(R.id.fragment);
        sv.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        fragmentLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getArguments() != null) {
            modelId = getArguments().getString("modelId");
            selectedPosmAllocation = (SalesRepPosmAllocationView) getArguments().getSerializable("allocation");
        }
        // This cast requires the host to be a GuidedCallsActivity. The client's name is used in
        // the heading below and its id is used when submitting.
        selectedClient = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity;
        viewStatus = fragmentView.findViewById(R.id.clientname);
        outletQuantityEdt = fragmentView.findViewById(R.id.outletquantity);
        notesEdt = fragmentView.findViewById(R.id.notes);
        filePreview = fragmentView.findViewById(R.id.scanPreview);

        View saveButton = fragmentView.findViewById(R.id.saveReportButton);
        saveButton.setOnClickListener(this::submitPosmDistribution);
        View scanFileBtn = fragmentView.findViewById(R.id.scanFile);
        scanFileBtn.setOnClickListener(this::scanFile);

        viewStatus.setText("Submit " + selectedPosmAllocation.posm + " distribution for " + selectedClient.name);
        // Restores the preview when the view is rebuilt after a file was already attached.
        if (this.filePath != null) {
            this.filePreview.setImageBitmap(Upload.getPreviewBitmap(this.filePath));
        }
        return fragmentView;
    }

    // Validates the quantity, then checks proximity before submitting
    public void submitPosmDistribution(View view) {
        Editable quantityEdtText = outletQuantityEdt.getText();
        Integer ammountToDeploy;
        // The empty check trims the text, but the parse below does not. Input such as " 5" passes
        // this check and then fails to parse, giving the same toast.
        if (quantityEdtText == null || quantityEdtText.toString().trim().isEmpty()) {
            Utility.showToasty(requireContext(), "Provide a valid quantity to allocate");
            return;
        }
        try {
            ammountToDeploy = Integer.parseInt(quantityEdtText.toString());
        } catch (NumberFormatException ex) {
            Utility.showToasty(requireContext(), "Provide a valid quantity to allocate");
            return;
        }
        if (ammountToDeploy <= 0) {
            Utility.showToasty(requireContext(), "Provide a valid quantity to allocate");
            return;
        }
        // The allocated quantity is parsed from its string form. With an allocation of "10",
        // entering 12 is rejected, while 10 and anything from 1 to 9 pass.
        if (Integer.parseInt(selectedPosmAllocation.quantity) < ammountToDeploy) {
            Utility.showToasty(requireContext(), "Quantity should be less or equal to " + selectedPosmAllocation.quantity);
            return;
        }
        // The quantity is stored in parsed form, so "007" is sent as "7".
        this.quantity = String.valueOf(ammountToDeploy);
        this.notes = notesEdt.getText() == null ? "" : notesEdt.getText().toString();
        // The proximity check runs next, and submission only continues from its result.
        new ProximitySuitabilityWorker().execute();
    }

    public void scanFile(View view) {
        if (!Utility.deviceSupportsCamera(requireContext())) {
            Utility.showToasty(requireContext(), "Your device does not support camera");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is recorded before the camera opens so that onActivityResult knows which file
        // the photo was written to.
        final Uri fileUri = Upload.getOutputMediaUri(requireContext(), Upload.MEDIA_TYPE.IMAGE, null);
        this.filePath = fileUri.getPath();
        File photoFile = new File(this.filePath);
        // The camera app gets a content URI under the package name plus ".provider" rather than a
        // raw file path.
        Uri capturedImageUri = FileProvider.getUriForFile(requireContext(), requireActivity().getApplicationContext().getPackageName() + ".provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        startActivityForResult(intent, SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN:
                if (resultCode == RESULT_OK) {
                    if (this.filePath != null) {
                        this.filePreview.setImageBitmap(Upload.getPreviewBitmap(this.filePath));
                      // Resize the image then replace the original file path with the new resized file path
                        String resizedImagePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700,600, requireContext());
                         // If resizing returns null, the full-size captured file stays attached.
                         if (resizedImagePath != null) {
                           this.filePath = resizedImagePath;
                          }
                        this.filePreview.setVisibility(View.VISIBLE);
                    } else Utility.showToasty(requireContext(), "An error occured gettin file." +
                            "Try again");
                } else {
                    // A cancelled capture clears the path, so no photo is sent with the
                    // submission.
                    this.filePath = null;
                }
                break;
            case PICKFROMFILE:
                if (resultCode == RESULT_OK) {
                    // Resolves the returned content URI to a file path. Images are previewed and
                    // resized, other valid files are attached as they are, and anything else only
                    // produces the invalid-file toast.
                    this.filePath = Upload.getPath(requireContext(), data.getData());
                    // Check if selected file is an image , save it if it an image or return
                    // invalid if not a valid image
                    if (Utility.fileIsImage(this.filePath)) {
                        Bitmap bitmap = Upload.getPreviewBitmap(this.filePath);
                        this.filePreview.setImageBitmap(bitmap);
                       // Resize the image then replace the original file path with the new resized file path
                        String resizedImagePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700,600, requireContext());
                        // As with the camera case, a null result keeps the original file.
                        if (resizedImagePath != null) {
                            this.filePath = resizedImagePath;
                        }
                        this.filePreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(requireContext(), "File added.");
                    } else if (Utility.fileIsValid(this.filePath))
                        Utility.showToasty(requireContext(), "File added.");
                    else
                        Utility.showToasty(requireContext(), "Invalid file.Images,word,excel " +
                                "and pdf allowed");
                }
                break;
        }
    }

    /**
     * Asks SalesRep in the background whether the rep is close enough to the selected client, then
     * acts on the result on the UI thread.
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SalesRep salesRep = new SalesRep(requireContext());
            proximitySuitability = salesRep.proximitySuitable(selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // When the check fails, its message is shown and nothing is scheduled or submitted.
            if (proximitySuitability.value) {
                // Schedule the call and return then submit the activity afterwards
                ((GuidedCallsActivity) requireActivity()).scheduleCall(callScheduled -> {
                    if (callScheduled) {
                        // The call has been scheduled successfully
                        pDialog = new ProgressDialog(requireContext());
                        Utility.showProgressDialog("Submitting...", pDialog);
                        new PosmDistributionConnector().execute();
                    } else {
                        Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else Utility.showToasty(requireContext(), proximitySuitability.message);
        }
    }

    // Submits the POSM distribution for the selected client

    private class PosmDistributionConnector extends AsyncTask<Void, Void, Void> {
        /**
         * Sends quantity, client id, allocation id, filePath and notes taken from the fields set
         * earlier. filePath may be null when nothing was attached.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // Orientation stays locked until onPostExecute unlocks it.
            Utility.lockScreenOrientation(requireActivity());
            try {
                response = new Client(requireContext()).submitOutletPosmAllocation(quantity,
                        String.valueOf(selectedClient.id), selectedPosmAllocation.id, filePath,
                        notes);
            } catch (IllegalStateException ex) {
                // response is left as it was, so onPostExecute shows the failure toast.
                Utility.launchInterneDownActivity(requireContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            Utility.unLockScreenOrientation(requireActivity());
            // The comparison is written with the constant first, so a null response falls through
            // to the failure toast instead of throwing. On success the host completes the activity
            // identified by modelId.
            if ("submitted".equals(response)) {
                Utility.showToasty(requireContext(), "Successfully submitted");
               ((GuidedCallsActivity) getActivity()).completeActivity(modelId);
                   } else
                Utility.showToasty(requireContext(), "Could not submit. " + response +
                        ". Try again");
        }
    }
}
