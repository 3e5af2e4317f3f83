package com.ralrazo.apps.androidapp.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

/**
 * Asks for a client's missing contact details (owner, designation, phone) and saves them on the
 * server. The host screen, a NoticeDialogListener, learns whether the client was updated.
 */
public class ClientContactsDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, boolean updated);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    private final ClientEntity client;
    private final Context context;

    public ClientContactsDialog(ClientEntity client, Context context) {
        this.client = client;
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_client_contacts, null);
        EditText ownerName = view.findViewById(R.id.ownerName);
        EditText designation = view.findViewById(R.id.designation);
        EditText telephone = view.findViewById(R.id.telephone);
        ownerName.setText(client.ownerName);
        designation.setText(client.designation);
        telephone.setText(client.telephone);

        return new AlertDialog.Builder(requireContext())
                .setTitle("Update " + Utility.getClientAlias(context) + " contacts")
                .setView(view)
                .setPositiveButton("Save", (dialog, which) -> save(ownerName.getText().toString().trim(),
                        designation.getText().toString().trim(), telephone.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (context instanceof NoticeDialogListener)
                        ((NoticeDialogListener) context).onDialogNegativeClick(this);
                })
                .create();
    }

    private void save(String ownerName, String designation, String telephone) {
        if (ownerName.isEmpty() || designation.isEmpty() || telephone.isEmpty()) {
            notifyListener(false);
            return;
        }
        client.ownerName = ownerName;
        client.designation = designation;
        client.telephone = telephone;
        new Thread(() -> {
            boolean updated;
            try {
                updated = "updated".equals(new Client(context).updateClient(client));
            } catch (IllegalStateException e) {
                updated = false;
            }
            notifyListener(updated);
        }).start();
    }

    private void notifyListener(boolean updated) {
        if (!(context instanceof NoticeDialogListener)) return;
        Runnable callback = () -> ((NoticeDialogListener) context).onDialogPositiveClick(this, updated);
        if (context instanceof Activity) ((Activity) context).runOnUiThread(callback);
        else callback.run();
    }
}
