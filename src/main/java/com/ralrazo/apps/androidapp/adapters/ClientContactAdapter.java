package com.ralrazo.apps.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a client's contacts: name, designation, mobile number and e-mail, with call and edit
 * buttons reported to the listener by position.
 */
public class ClientContactAdapter extends RecyclerView.Adapter<ClientContactAdapter.ContactHolder> {

    public interface ClientContactInterface {
        void onCallContactClick(View view, int position);

        void onEditContactClick(View view, int position);
    }

    private final ClientContactInterface listener;
    private List<ClientContactEntity> contactEntities = new ArrayList<>();

    public ClientContactAdapter(ClientContactInterface listener) {
        this.listener = listener;
    }

    public void setContactEntities(List<ClientContactEntity> contactEntities) {
        this.contactEntities = contactEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_client_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        ClientContactEntity contact = contactEntities.get(position);
        holder.name.setText(contact.getContactFullName());
        holder.designation.setText(contact.designation);
        holder.phone.setText(contact.mobileNumber);
        holder.email.setText(contact.email);
    }

    @Override
    public int getItemCount() {
        return contactEntities != null ? contactEntities.size() : 0;
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        final TextView name, designation, phone, email;

        ContactHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.contact_name);
            designation = itemView.findViewById(R.id.contact_designation);
            phone = itemView.findViewById(R.id.contact_phone);
            email = itemView.findViewById(R.id.contact_email);
            Button call = itemView.findViewById(R.id.contact_call);
            Button edit = itemView.findViewById(R.id.contact_edit);
            call.setOnClickListener(v -> listener.onCallContactClick(v, getAdapterPosition()));
            edit.setOnClickListener(v -> listener.onEditContactClick(v, getAdapterPosition()));
        }
    }
}
