package com.ralrazo.apps.androidapp.dialogs;

import android.app.Dialog;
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

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.TimeOff;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Starts a time off (agenda and notes, starting now) or, for a time off in progress (one with an
 * id), shows it and finishes it. The host activity implements TimeOffDialogListener and does the
 * server work.
 */
public class TimeOffDialog extends DialogFragment {
    private final List<String> agendas;
    private final TimeOff timeOff;
    private TimeOffDialogListener listener;

    public TimeOffDialog(List<String> agendas, TimeOff timeOff) {
        this.agendas = agendas;
        this.timeOff = timeOff;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (TimeOffDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_time_off, null);
        Spinner agenda = view.findViewById(R.id.timeoff_agenda);
        TextView agendaText = view.findViewById(R.id.timeoff_agenda_text);
        EditText notes = view.findViewById(R.id.timeoff_notes);
        TextView start = view.findViewById(R.id.timeoff_start);
        Button startButton = view.findViewById(R.id.timeoff_start_button);
        Button finishButton = view.findViewById(R.id.timeoff_finish_button);
        Button cancelButton = view.findViewById(R.id.timeoff_cancel_button);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        boolean inProgress = timeOff.id != null;
        if (inProgress) {
            agenda.setVisibility(View.GONE);
            agendaText.setText(timeOff.agenda);
            notes.setText(timeOff.notes);
            notes.setEnabled(false);
            start.setText(timeOff.checkin != null ? format.format(timeOff.checkin) : "");
            startButton.setVisibility(View.GONE);
            finishButton.setOnClickListener(v -> listener.onFinishTimeoffClick(this, timeOff));
        } else {
            agendaText.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, agendas);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            agenda.setAdapter(adapter);
            start.setText(format.format(new Date()));
            finishButton.setVisibility(View.GONE);
            startButton.setOnClickListener(v -> {
                // Position 0 is the "Select agenda" placeholder.
                if (agenda.getSelectedItemPosition() < 1) {
                    Utility.showToasty(requireContext(), "Select agenda");
                    return;
                }
                timeOff.agenda = agenda.getSelectedItem().toString();
                timeOff.notes = notes.getText().toString();
                timeOff.checkin = new Date();
                listener.onStartTimeoffClick(this, timeOff);
                dismiss();
            });
        }
        cancelButton.setOnClickListener(v -> dismiss());

        return new AlertDialog.Builder(requireActivity())
                .setTitle(inProgress ? "Time off in progress" : "Time off")
                .setView(view)
                .create();
    }

    public interface TimeOffDialogListener {
        void onStartTimeoffClick(DialogFragment dialog, TimeOff timeOff);

        void onFinishTimeoffClick(DialogFragment dialog, TimeOff timeOff);
    }
}
