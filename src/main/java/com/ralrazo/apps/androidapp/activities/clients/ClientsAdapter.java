package com.ralrazo.apps.androidapp.activities.clients;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;
import java.util.Map;

/**
 * Lists the rep's clients (maps keyed as Client.getClients builds them, plus "distance" in
 * kilometres, empty for a client with no location). A tap on the row, the map button or the
 * contacts button goes to the listener with the client's map.
 */
public class ClientsAdapter extends RecyclerView.Adapter<ClientsAdapter.ClientHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Map<String, String> client);

        void onDirectionClick(View view, Map<String, String> client);

        void onPhoneIconClick(View view, Map<String, String> client);
    }

    private final List<Map<String, String>> clients;
    private final Location salesRepLocation;
    private final RalrazoApplication appContext;
    private final OnItemClickListener listener;

    public ClientsAdapter(List<Map<String, String>> clients, Location salesRepLocation,
                          RalrazoApplication appContext, OnItemClickListener listener) {
        this.clients = clients;
        this.salesRepLocation = salesRepLocation;
        this.appContext = appContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ClientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_client, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientHolder holder, int position) {
        Map<String, String> client = clients.get(position);
        holder.name.setText(Utility.formatTitleStyle(client.get("name")));

        String code = client.get("clientCode");
        if (code != null && !code.isEmpty() && !code.equals("null")) {
            holder.code.setVisibility(View.VISIBLE);
            holder.code.setText(code);
        } else {
            holder.code.setVisibility(View.GONE);
        }

        String address = client.get("physicalAddress");
        String city = client.get("city");
        StringBuilder place = new StringBuilder();
        if (address != null && !address.isEmpty()) {
            place.append(address);
        }
        if (city != null && !city.isEmpty()) {
            if (place.length() > 0) {
                place.append(", ");
            }
            place.append(city);
        }
        holder.address.setText(place.toString());

        String distance = client.get("distance");
        if (salesRepLocation == null || distance == null || distance.isEmpty()) {
            holder.distance.setText(String.format("%s location not set", Utility.getClientAlias(appContext)));
        } else {
            holder.distance.setText(distance + " km away");
        }

        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, client));
        holder.direction.setOnClickListener(view -> listener.onDirectionClick(view, client));
        holder.phone.setOnClickListener(view -> listener.onPhoneIconClick(view, client));
    }

    @Override
    public int getItemCount() {
        return clients != null ? clients.size() : 0;
    }

    static class ClientHolder extends RecyclerView.ViewHolder {
        final TextView name, code, address, distance;
        final Button phone, direction;

        ClientHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.client_name);
            code = itemView.findViewById(R.id.client_code);
            address = itemView.findViewById(R.id.client_address);
            distance = itemView.findViewById(R.id.client_distance);
            phone = itemView.findViewById(R.id.client_phone);
            direction = itemView.findViewById(R.id.client_direction);
        }
    }
}
