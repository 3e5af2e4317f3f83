/*
 * Shows stock request items as a read-only list: one row per item with its product name and five
 * quantities as text. setStockItems swaps in a new list and redraws every row. The holders only
 * read from the items and never write back. Each number goes through String.valueOf, so a zero
 * quantity is shown as "0" rather than left blank.
 */
package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;

import java.util.ArrayList;
import java.util.List;

public class StockItemsAdapter extends RecyclerView.Adapter<StockItemsAdapter.StockItemHolder> {
    List<StockRequestHistoryDataStockItems> stockItems = new ArrayList<>();

    /**
     * Takes the list by reference. notifyDataSetChanged rebinds every visible row because nothing
     * records which items changed.
     */
    public void setStockItems(List<StockRequestHistoryDataStockItems> stockItems) {
        this.stockItems = stockItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StockItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.stock_item, parent, false);
        return new StockItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockItemHolder holder, int position) {
        holder.bind(stockItems.get(position));
    }

    @Override
    public int getItemCount() {
        return stockItems.size();
    }

    /**
     * Looks up its six TextViews once per inflated row, so bind only sets text when the row is
     * recycled for another item.
     */
    class StockItemHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView available;
        private final TextView requested;
        private final TextView approved;
        private final TextView returned;
        private final TextView forwarded;

        public StockItemHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            available = itemView.findViewById(R.id.available);
            requested = itemView.findViewById(R.id.requested);
            approved = itemView.findViewById(R.id.approved);
            returned = itemView.findViewById(R.id.returned);
            forwarded = itemView.findViewById(R.id.forwarded);
        }

        public void bind(StockRequestHistoryDataStockItems items) {
            name.setText(items.productName);
            // storeAvailableQuantity is the same field the reconciliation sheet sends as each
            // product's quantity.
            available.setText(String.valueOf(items.storeAvailableQuantity));
            requested.setText(String.valueOf(items.quantityRequested));
            approved.setText(String.valueOf(items.quantityApproved));
            returned.setText(String.valueOf(items.quantityReturned));
            forwarded.setText(String.valueOf(items.quantityCarriedForward));
        }
    }
}
