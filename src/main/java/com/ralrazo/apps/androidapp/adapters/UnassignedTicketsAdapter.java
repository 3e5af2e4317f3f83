package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.TicketsDTO;
import com.ralrazo.apps.androidapp.interfaces.RecyclerItemClickListener;

import java.util.List;

/**
 * One row per ticket: subject, description, priority, status and due date. A tap hands the
 * TicketsDTO to the listener.
 */
public class UnassignedTicketsAdapter extends RecyclerView.Adapter<UnassignedTicketsAdapter.ViewHolder> {
    private final Context context;
    private final List<TicketsDTO> tickets;
    private final RecyclerItemClickListener listener;

    public UnassignedTicketsAdapter(Context context, List<TicketsDTO> tickets, RecyclerItemClickListener listener) {
        this.context = context;
        this.tickets = tickets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ticket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketsDTO ticket = tickets.get(position);
        holder.subject.setText(ticket.getSubject());
        holder.description.setText(ticket.getDescription());
        holder.priority.setText(ticket.getPriority());
        holder.status.setText(ticket.getStatus());
        holder.dueOn.setText(ticket.getDueOn());
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(ticket));
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView subject, description, priority, status, dueOn;

        ViewHolder(View view) {
            super(view);
            subject = view.findViewById(R.id.ticket_subject);
            description = view.findViewById(R.id.ticket_description);
            priority = view.findViewById(R.id.ticket_priority);
            status = view.findViewById(R.id.ticket_status);
            dueOn = view.findViewById(R.id.ticket_due_on);
        }
    }
}
