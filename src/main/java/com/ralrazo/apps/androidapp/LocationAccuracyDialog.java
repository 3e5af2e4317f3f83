package com.ralrazo.apps.androidapp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown while a location fix good enough for the task is searched for. The host (the parent
 * fragment when it implements LocationAccuracyDialogListener, else the activity) learns of a
 * cancel through onDialogCancelClicked. The accuracy may be set from any thread.
 */
public class LocationAccuracyDialog extends DialogFragment {

    public interface LocationAccuracyDialogListener {
        void onDialogCancelClicked(DialogFragment dialog);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView accuracyView;
    private int locationAccuracy = -1;

    public LocationAccuracyDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_location_accuracy, null);
        accuracyView = view.findViewById(R.id.location_accuracy);
        Button cancel = view.findViewById(R.id.location_accuracy_cancel);
        showAccuracy();
        cancel.setOnClickListener(v -> {
            LocationAccuracyDialogListener listener = getListener();
            if (listener != null) {
                listener.onDialogCancelClicked(LocationAccuracyDialog.this);
            }
            dismissAllowingStateLoss();
        });
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Location")
                .setView(view)
                .create();
    }

    private LocationAccuracyDialogListener getListener() {
        if (getParentFragment() instanceof LocationAccuracyDialogListener) {
            return (LocationAccuracyDialogListener) getParentFragment();
        }
        if (getActivity() instanceof LocationAccuracyDialogListener) {
            return (LocationAccuracyDialogListener) getActivity();
        }
        return null;
    }

    /**
     * The estimated accuracy of the latest fix, in metres.
     */
    public void setLocationAccuracy(int locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
        mainHandler.post(this::showAccuracy);
    }

    private void showAccuracy() {
        if (accuracyView != null && locationAccuracy >= 0) {
            accuracyView.setText(String.format("Accuracy: about %d metres", locationAccuracy));
        }
    }

    /**
     * Closes the dialog; safe to call from a background thread and when it is not showing.
     */
    public void cancelDialog() {
        mainHandler.post(() -> {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        });
    }
}
