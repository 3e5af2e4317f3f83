/*
 * Shows one row per ClientAgings record with its credit line, balance due and future remittance.
 * The row also shows the amounts aged 0–30, 31–60, 61–90, 91–120 and over 120 days. Every value
 * goes through Utility.formatCurrency. The list is fixed at construction, and rows have no click
 * handling.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.entities.ClientAgings;
import com.ralrazo.apps.androidapp.databinding.ClientAgingsBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class ClientAgingsAdapter extends RecyclerView.Adapter<ClientAgingsAdapter.ClientAgingsViewHolder> {
    List<ClientAgings> list;
    LayoutInflater inflater;
    /**
     * Holds only the most recently inflated row; each ClientAgingsViewHolder keeps its own
     * binding, which onBindViewHolder writes to.
     */
    ClientAgingsBinding binding;
    /**
     * Overwritten on every bind, so it only reflects the last record bound.
     */
    ClientAgings agings;
    Context context;

    public ClientAgingsAdapter(List<ClientAgings> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ClientAgingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = ClientAgingsBinding.inflate(inflater, parent, false);
        return new ClientAgingsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientAgingsViewHolder holder, int position) {
        // Every field of this one record goes to its own view in the holder, so a row never mixes
        // values from two records.
        agings = list.get(position);

        holder.binding.creditline.setText(Utility.formatCurrency(agings.CreditLine));
        holder.binding.above120days.setText(Utility.formatCurrency(agings.OneTwentyPlus));
        holder.binding.futureremittance.setText(Utility.formatCurrency(agings.FutureRemittance));
        holder.binding.ninetyOne120days.setText(Utility.formatCurrency(agings.NinetyOneTo120));
        holder.binding.zero30days.setText(Utility.formatCurrency(agings.ZeroTo30));
        holder.binding.sixtyOne90days.setText(Utility.formatCurrency(agings.SixtyOneTo90));
        holder.binding.thirty0ne60days.setText(Utility.formatCurrency(agings.ThirtyOneTo60));
        holder.binding.balanceDue.setText(Utility.formatCurrency(agings.BalanceDue));

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public class ClientAgingsViewHolder extends RecyclerView.ViewHolder{
        ClientAgingsBinding binding;

        public ClientAgingsViewHolder(@NonNull ClientAgingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
