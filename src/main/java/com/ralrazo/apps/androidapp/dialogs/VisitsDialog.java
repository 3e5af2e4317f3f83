package com.ralrazo.apps.androidapp.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.guided_calls.appointments.dtos.VisitDTO;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Records a visit made during a guided call: agenda, the client's contact person met, start time
 * and notes, pre-filled from the draft passed in. "End visit" hands the visit to the host to post;
 * "Cancel" hands it back to be kept as the draft. The host activity implements VisitDialogListener
 * and dismisses the dialog.
 */
public class VisitsDialog extends DialogFragment {
    private final VisitDTO visit;
    private final List<ClientContactEntity> contacts;
    private VisitDialogListener listener;

    public VisitsDialog(VisitDTO visit, List<ClientContactEntity> contacts) {
        this.visit = visit;
        this.contacts = contacts;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (VisitDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_visit, null);
        EditText agenda = view.findViewById(R.id.visit_agenda);
        Spinner contactPerson = view.findViewById(R.id.visit_contact_person);
        TextView startTime = view.findViewById(R.id.visit_start_time);
        Button startTimeButton = view.findViewById(R.id.visit_start_time_button);
        EditText notes = view.findViewById(R.id.visit_notes);
        Button endButton = view.findViewById(R.id.visit_end_button);
        Button cancelButton = view.findViewById(R.id.visit_cancel_button);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        if (visit.visitStartTime == null) {
            visit.visitStartTime = new Date();
        }
        agenda.setText(visit.visitAgenda);
        notes.setText(visit.visitNotes);
        startTime.setText(format.format(visit.visitStartTime));

        ArrayAdapter<ClientContactEntity> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, contacts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactPerson.setAdapter(adapter);
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getContactFullName().equals(visit.visitContactPerson)) {
                contactPerson.setSelection(i);
                break;
            }
        }

        startTimeButton.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(visit.visitStartTime);
            new TimePickerDialog(requireContext(), (picker, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                visit.visitStartTime = calendar.getTime();
                startTime.setText(format.format(visit.visitStartTime));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        });

        endButton.setOnClickListener(v -> {
            if (agenda.getText().toString().trim().isEmpty()) {
                Utility.showToasty(requireContext(), "Enter the visit agenda");
                return;
            }
            if (contactPerson.getSelectedItem() == null) {
                Utility.showToasty(requireContext(), "Select the contact person");
                return;
            }
            readVisit(agenda, contactPerson, notes);
            listener.onEndVisitClick(this, visit);
        });
        cancelButton.setOnClickListener(v -> {
            readVisit(agenda, contactPerson, notes);
            listener.onCancelDialogClick(this, visit);
        });

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Visit")
                .setView(view)
                .create();
    }

    private void readVisit(EditText agenda, Spinner contactPerson, EditText notes) {
        visit.visitAgenda = agenda.getText().toString();
        visit.visitContactPerson = contactPerson.getSelectedItem() == null ? null
                : ((ClientContactEntity) contactPerson.getSelectedItem()).getContactFullName();
        visit.visitNotes = notes.getText().toString();
    }

    public interface VisitDialogListener {
        void onEndVisitClick(DialogFragment dialog, VisitDTO visit);

        void onCancelDialogClick(DialogFragment dialog, VisitDTO visit);
    }
}
