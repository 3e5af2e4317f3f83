/*
 * Collects a resolution text, optional verifier details and a signature for the ticket held in the
 * activity-wide TicketSharedViewModel, then closes that ticket on the server and uploads the
 * signature image. The ticket arrives through a LiveData observer set up in onViewCreated, and the
 * Resolve button is enabled only while the signature pad holds strokes. A valid click changes the
 * shared ticket, writes the signature to a PNG file and posts the ticket as JSON. The signature is
 * uploaded only when the update reply matches one exact success text, after which the back stack
 * is popped. Both network subscriptions go into one CompositeDisposable that is cleared with the
 * view.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;
import com.ralrazo.apps.androidapp.data.networking.TicketsApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.TicketSharedViewModel;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ResolveTicketFragment extends Fragment {

    /**
     * Assigned only by the view model observer, then changed in place and serialized by
     * sendResolution.
     */
    private TicketsDTO ticketShared;
    Button cancel, resolve;
    TextView description, titleText, client, dueDate, email, contactPerson, loggedOn, priorityText;
    EditText solution, name, phone, verifierEmail;
    SignaturePad signaturePad;
    private Bitmap signatureBitmap;
    private TicketSharedViewModel ticketSharedViewModel;
    private TicketsApiClient ticketsApiClient;
    private final String TAG = ResolveTicketFragment.class.getCanonicalName();

    private ProgressDialog progressDialog;
    /**
     * Built in sendResolution and read again in the update callback, which passes the same path to
     * uploadSignature.
     */
    private String signatureLocation;
    private Context context;
    /**
     * Holds the update and signature subscriptions so onDestroyView can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        // Scoped to the activity, so this fragment sees the same ticket that other fragments of
        // the activity set.
        ticketSharedViewModel = ViewModelProviders.of(requireActivity()).get(TicketSharedViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedInstanceBundle) {

        View view = layoutInflater.inflate(R.layout.fragment_ticket_resolve, null);
        ScrollView parent = view.findViewById(R.id.layout);
        parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This context is used for toasts, the API client and the stored user email.
        context = getActivity().getBaseContext();
        progressDialog = new ProgressDialog(requireActivity());

        description = view.findViewById( R.id.describe );
        signaturePad = view.findViewById(R.id.signature_pad);
        name = view.findViewById(R.id.signee_names);
        phone = view.findViewById(R.id.signee_phone);
        verifierEmail = view.findViewById(R.id.signee_email);

        client = view.findViewById( R.id.client_name );
        titleText = view.findViewById(R.id.title );
        loggedOn = view.findViewById(R.id.date );
        priorityText = view.findViewById(R.id.priority );

        resolve = view.findViewById(R.id.resolve);
        // Resolve stays disabled until the pad reports signing, so an unsigned ticket cannot be
        // submitted from a fresh screen.
        resolve.setEnabled(false);
        cancel = view.findViewById(R.id.cancel);

        solution = view.findViewById(R.id.resolution);

        signaturePad.setBackgroundColor(getResources().getColor(R.color.plainWhite));
        // The three callbacks keep the Resolve button's enabled state in step with whether the pad
        // holds strokes.
        signaturePad.setOnSignedListener(
                new SignaturePad.OnSignedListener()
                {
                    /**
                     * Method called when the pad has started signing
                     */
                    @Override
                    public void onStartSigning()
                    {
                        resolve.setEnabled(true);
                    }

                    /**
                     * Method called when the pad is signed
                     */
                    @Override
                    public void onSigned()
                    {
                        resolve.setEnabled(true);
                    }

                    /**
                     * Method called when the pad is cleared
                     */
                    @Override
                    public void onClear()
                    {
                        resolve.setEnabled(false);
                    }
                }
        );

        resolve.setOnClickListener( v -> {
            // The same toast is shown whether the resolution is empty or the pad gives no bitmap.
            if (validateFields()){
                sendResolution();
            } else {
                Utility.showToasty(context, "All fields should filled");
            }
        } );

        cancel.setOnClickListener( v -> {
            // Cancel only wipes the signature; the pad's onClear callback then disables Resolve
            // again.
            signaturePad.clear();
        } );

        // The observer is tied to the fragment view's lifecycle. ticketShared is assigned only here, so
        // sendResolution depends on a ticket having been emitted first.
        ticketSharedViewModel.getTicket().observe(getViewLifecycleOwner(), ticket -> {
            String ticketClient = "--";
            String date = "--";
            if (ticket.getClient() != null){
                ticketClient = ticket.getClient();
            }
            if (ticket.getDueOn() != null){
                date = ticket.getDueOn();
            }
            ticketShared = ticket;

            // Only the subject is shown; it is passed through Utility.formatTitleStyle first.
            titleText.setText(Utility.formatTitleStyle(ticketShared.getSubject()));
            Log.d(TAG, "onChanged: " + ticketShared.getClient());
        } );
    }

    /**
     * True only when the resolution text is non-empty and the pad returns a bitmap. For example, a
     * blank resolution with a drawn signature gives false. The length check repeats the
     * empty-string test.
     */
    private boolean validateFields() {
        return !solution.getText().toString().equals("") &&
                solution.getText().toString().length() > 0 &&
                signaturePad.getSignatureBitmap() != null;
    }

    /**
     * Verifier name, phone and email are copied onto the ticket only when the email field is
     * non-empty; otherwise the ticket keeps its existing verifier values. Resolution, assignee
     * (the logged-in user) and status "Closed" are always set.
     */
    public void sendResolution() {
        if(!verifierEmail.getText().toString().equals("")){
            ticketShared.setVerifierEmail(verifierEmail.getText().toString());
            ticketShared.setVerifierName(name.getText().toString());
            ticketShared.setVerifierPhone(phone.getText().toString());
        }
        ticketsApiClient = new TicketsApiClient(context);
        ticketShared.setResolution(solution.getText().toString());
        ticketShared.setAssignedTo(Utility.getUserEmail(context));
        ticketShared.setStatus("Closed");
        signatureBitmap = signaturePad.getSignatureBitmap();
        // For ticket id 42 the file name is "signature-42.png", appended directly to the
        // media-store directory string.
        signatureLocation = Upload.getMediaStoreDir(requireActivity()) + "signature-" + ticketShared.getTicketId() + ".png";
        // try-with-resources closes the stream even if compress fails. On IOException only the
        // stack trace is printed, and the ticket update is still sent.
        try (FileOutputStream out = new FileOutputStream(signatureLocation)) {
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
            Log.d(TAG, "sendResolution: Saved image in: " + signatureLocation);
            // Drops the bitmap reference once the PNG is written; the upload reads the file, not
            // the bitmap.
            signatureBitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Title and message are only configured here; the dialog is shown from onNext through
        // Utility.showProgressDialog.
        progressDialog.setTitle("Closing ticket.");
        progressDialog.setMessage("Please wait ...");

        String endPoint = "/update/" + ticketShared.getTicketId();
        String ticketsDTOString = new Gson().toJson(ticketShared);
        Log.d(TAG, "sendResolution: Resolution string" + ticketsDTOString);
        // The request runs on a new thread, and results are delivered on the main thread so the
        // callbacks can touch views and dialogs.
        ticketsApiClient.createOrUpdateTicket(endPoint, ticketsDTOString)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(TAG, "onNext: After Resotution: " + s);

                        Utility.showProgressDialog("Verifying signature", progressDialog);

                        // The reply is compared case-insensitively with the full text, including
                        // its trailing colon and space. Any other reply dismisses the dialog and
                        // reports failure without uploading.
                        if (s.equalsIgnoreCase("Ticket was update Succcesfully: ")){
                            uploadSignature(signatureLocation);
                        } else {
                            progressDialog.dismiss();
                            Utility.showToasty(context, "Unable to close ticket");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        Utility.showToasty(context, "Unable to close ticket");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the saved PNG path with the ticket id; the progress dialog stays open until this
     * request succeeds or fails.
     */
    private void uploadSignature(String fileName) {
        Log.d(TAG, "uploadSignature: File name - " + fileName);
        HashMap<String, Object> docFileParams = new HashMap<>();
        docFileParams.put("signature", fileName);

        ticketsApiClient.sendSignature(ticketShared.getTicketId(), null, fileName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {

                        progressDialog.dismiss();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // Pops up to and including the first back stack entry, which empties the
                        // whole stack. This needs at least one entry to exist.
                        fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utility.showToasty(context, "Unable to sign document");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the CompositeDisposable usable when a new view is created
        // for the same fragment.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the pad fires onClear, which disables Resolve.
        signaturePad.clear();
        // Clearing the pad on pause means a returning user must sign again before Resolve is
        // enabled.
        signatureBitmap = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the shared bottom navigation each time the fragment resumes.
        ticketSharedViewModel.setHideBottomNavBar(true);
    }
}
