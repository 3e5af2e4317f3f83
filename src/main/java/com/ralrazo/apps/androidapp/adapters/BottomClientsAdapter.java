/*
 * Lists ClientEntity rows with name, telephone, city, owner name and designation. Taps on each
 * row's ownClient view are reported by position through ClientFoundInterface. Only ownClient has a
 * listener, so taps elsewhere in the row do nothing. The client list is set once in the
 * constructor.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.databinding.ViewHolderClientsAroundDrawerBinding;

import java.util.List;

public class BottomClientsAdapter extends RecyclerView.Adapter<BottomClientsAdapter.ClientHolder> {
    /**
     * Holds only the most recently inflated row; each ClientHolder keeps its own binding.
     */
    ViewHolderClientsAroundDrawerBinding binding;
    LayoutInflater inflater;
    /**
     * Public, so callers can replace or clear it after construction; onClick reads it at tap time,
     * so a null value just drops taps.
     */
    public ClientFoundInterface anInterface;
    ClientEntity clientEntity;
    List<ClientEntity> clientEntities;
    Context context;

    public BottomClientsAdapter(ClientFoundInterface anInterface, List<ClientEntity> clientEntities, Context context) {
        this.anInterface = anInterface;
        this.clientEntities = clientEntities;
        this.context = context;
    }

    public interface ClientFoundInterface {
        void onClickClientFound(View v, int position);
    }

    @NonNull
    @Override
    public ClientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = ViewHolderClientsAroundDrawerBinding.inflate(inflater, parent, false);
        return new ClientHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientHolder holder, int position) {
        // Overwritten on every bind, so it only reflects the last row bound, not any particular
        // visible row.
        clientEntity = clientEntities.get(position);

        holder.binding.clientName.setText(clientEntity.name);
        holder.binding.phoneNumber.setText(clientEntity.telephone);
        holder.binding.city.setText(clientEntity.city);
        holder.binding.fullnane.setText(clientEntity.ownerName);
        holder.binding.designation.setText(clientEntity.designation);

    }

    @Override
    public int getItemCount() {
        return clientEntities != null ? clientEntities.size() : 0;
    }

    public class ClientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolderClientsAroundDrawerBinding binding;

        public ClientHolder(@NonNull ViewHolderClientsAroundDrawerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The method reference has the same effect as passing this as the listener.
            binding.ownClient.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View view) {
            if (anInterface != null) {
                // The position can be RecyclerView.NO_POSITION (-1) during layout changes and is
                // passed on unchanged.
                anInterface.onClickClientFound(view, getAdapterPosition());
            }
        }
    }
}
