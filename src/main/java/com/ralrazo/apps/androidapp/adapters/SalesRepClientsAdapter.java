/*
 * Shows clients as a checklist: each row shows the name, the code when there is one, and a check
 * box bound to the client's selected flag. Toggling the row or the box writes straight into the
 * SalesRepClient object. The caller therefore reads selections back from the list it passed in,
 * not from a callback. The list is used as passed.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepClient;

import java.util.ArrayList;
import java.util.List;

public class SalesRepClientsAdapter extends RecyclerView.Adapter<SalesRepClientsAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, which then becomes the list the
     * adapter reads.
     */
    private List<SalesRepClient> salesRepClients = new ArrayList<>();
    private final Context context;

    public SalesRepClientsAdapter(List<SalesRepClient> srClients, Context context) {
        salesRepClients = srClients;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.srclients_list_item_values, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {

        final SalesRepClient client = salesRepClients.get(position);

        viewHolder.clientNameEdt.setText(client.name);

        // clientCode must be non-null; an empty code hides the whole code row.
        if (!client.clientCode.isEmpty()) {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.code.setText(client.clientCode);
        } else {
            viewHolder.layout.setVisibility(View.GONE);
        }

        viewHolder.clientSelectionWidget.setChecked(client.selected);

        // Tapping anywhere on the row flips both the flag and the box. setChecked then also
        // reaches the box's listener, which stores the same value again.
        viewHolder.listItemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (viewHolder.clientSelectionWidget.isChecked()) {
                    client.selected = false;
                    viewHolder.clientSelectionWidget.setChecked(false);
                } else {
                    client.selected = true;
                    viewHolder.clientSelectionWidget.setChecked(true);
                }
            }
        });

        // Keeps client.selected in step when the box itself is tapped.
        viewHolder.clientSelectionWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                client.selected = selected;
            }
        });

    }


    @Override
    public int getItemCount() {
        return salesRepClients.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id does not follow a client that moves in
        // the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so a holder created for one position is only
        // reused for that same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView clientNameEdt, code;
        CheckBox clientSelectionWidget;
        LinearLayout layout;
        RelativeLayout listItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.code);
            layout = itemView.findViewById(R.id.codeView);
            clientNameEdt = itemView.findViewById(R.id.clientname);
            clientSelectionWidget = itemView.findViewById(R.id.clientselection);
            listItemLayout = itemView.findViewById(R.id.srclients_item_layout);
        }
    }
}
