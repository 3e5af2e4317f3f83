package com.ralrazo.apps.androidapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.adapters.SalesRepClientsAdapter;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the rep tick clients for a route plan. Ticks are written straight into the given
 * SalesRepClient objects; Ok and Cancel go to the host activity, which implements
 * SalesRepClientsListener.
 */
public class SRClientsDialog extends DialogFragment {

    public interface SalesRepClientsListener {
        void setSelectedClients(DialogFragment dialog);

        void onDialogCancelClicked(DialogFragment dialog);
    }

    private List<SalesRepClient> salesRepClients = new ArrayList<>();

    public SRClientsDialog() {
    }

    public void setSalesRepClients(List<SalesRepClient> salesRepClients) {
        this.salesRepClients = salesRepClients != null ? salesRepClients : new ArrayList<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SalesRepClientsListener listener = (SalesRepClientsListener) requireActivity();
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_srclients, null);
        RecyclerView recyclerView = view.findViewById(R.id.srclients_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(new SalesRepClientsAdapter(salesRepClients, requireContext()));

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Select " + Utility.getClientAlias(requireContext()) + "s")
                .setView(view)
                .setPositiveButton("Ok", (dialog, which) -> listener.setSelectedClients(SRClientsDialog.this))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onDialogCancelClicked(SRClientsDialog.this))
                .create();
    }
}
