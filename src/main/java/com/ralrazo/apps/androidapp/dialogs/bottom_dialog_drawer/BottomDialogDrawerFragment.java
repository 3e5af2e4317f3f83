package com.ralrazo.apps.androidapp.dialogs.bottom_dialog_drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrazo.apps.androidapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet that asks the user for a reason (e.g. for cancelling or rescheduling). The typed
 * reason is handed to the listener as a String and the sheet closes.
 */
public class BottomDialogDrawerFragment extends BottomSheetDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private BottomDialogDrawerListener listener;

    public static BottomDialogDrawerFragment newInstance(String title, String message, BottomDialogDrawerListener listener) {
        BottomDialogDrawerFragment fragment = new BottomDialogDrawerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_dialog_drawer, container, false);
        TextView title = view.findViewById(R.id.drawer_title);
        TextView message = view.findViewById(R.id.drawer_message);
        EditText reason = view.findViewById(R.id.drawer_reason);
        Button submit = view.findViewById(R.id.drawer_submit);
        Bundle args = requireArguments();
        title.setText(args.getString(ARG_TITLE));
        message.setText(args.getString(ARG_MESSAGE));
        submit.setOnClickListener(v -> {
            String text = reason.getText().toString().trim();
            if (text.isEmpty()) {
                reason.setError("Required");
            } else {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(text);
                }
            }
        });
        return view;
    }

    public interface BottomDialogDrawerListener {
        void onItemSelected(Object item);
    }
}
