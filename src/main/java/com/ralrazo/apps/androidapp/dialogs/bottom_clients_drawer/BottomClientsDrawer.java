package com.ralrazo.apps.androidapp.dialogs.bottom_clients_drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.adapters.BottomClientsAdapter;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing existing clients that match the one being added, so the rep can take an
 * existing client instead of adding it again: tapping a client's button makes the rep its owner.
 */
public class BottomClientsDrawer extends BottomSheetDialogFragment implements BottomClientsAdapter.ClientFoundInterface {
    private static final String CLIENTS = "clients";

    private List<ClientEntity> clients = new ArrayList<>();

    public static BottomClientsDrawer newInstance(ArrayList<ClientEntity> clients) {
        BottomClientsDrawer drawer = new BottomClientsDrawer();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CLIENTS, clients);
        drawer.setArguments(args);
        return drawer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_clients_drawer, container, false);
        List<ClientEntity> found = requireArguments().getParcelableArrayList(CLIENTS);
        if (found != null) {
            clients = found;
        }
        ((TextView) view.findViewById(R.id.title)).setText(String.format("%ss found", Utility.getClientAlias(requireContext())));
        RecyclerView recyclerView = view.findViewById(R.id.clients_found);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(new BottomClientsAdapter(this, clients, requireContext()));
        return view;
    }

    @Override
    public void onClickClientFound(View v, int position) {
        if (position < 0 || position >= clients.size()) {
            return;
        }
        new OwnClientWorker(requireContext().getApplicationContext(), clients.get(position)).execute();
        dismiss();
    }

    /**
     * Makes the signed-in rep an owner of the chosen client, then opens the clients list.
     */
    @SuppressLint("StaticFieldLeak")
    private static class OwnClientWorker extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final ClientEntity client;

        OwnClientWorker(Context context, ClientEntity client) {
            this.context = context;
            this.client = client;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                RalrazoApplication appContext = (RalrazoApplication) context;
                return new Client(context).ownClient(String.valueOf(client.id), appContext.getCurrentLocation());
            } catch (IllegalStateException e) {
                return "You might not be connected to the internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if ("owned".equals(response)) {
                Utility.showToasty(context, "Successfully owned " + client.name);
                ((RalrazoApplication) context).clearSrClients();
                ClientsActivity.clientUpdated = true;
                Intent intent = new Intent(context, ClientsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Utility.showToasty(context, response != null ? response : "Owning failed. Please try again");
            }
        }
    }
}
