/*
 * Lists stock request items in rows where the user types a quantity to return and ticks whether
 * balances are returned. Both edits go straight into the item objects the adapter holds. Each
 * holder has one text watcher and one checkbox listener. Both look up their item by the holder's
 * current adapter position, so a recycled row writes into whichever item it now shows. bind
 * restores the stored values with the watcher detached. getStockItems returns that same list, now
 * carrying the edits, so a caller reads the user's input from it.
 */
package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class ReconciliationProductsAdapter extends RecyclerView.Adapter<ReconciliationProductsAdapter.ReconciliationProductHolder> {
    List<StockRequestHistoryDataStockItems> stockItems = new ArrayList<>();

    /**
     * Keeps the caller's list by reference rather than copying it, so edits made in the rows land
     * in the caller's objects. No change notification is sent here; the fragment sets the list
     * before the adapter is attached.
     */
    public void setStockItems(List<StockRequestHistoryDataStockItems> stockItems) {
        this.stockItems = stockItems;
    }

    /**
     * Returns the live list, including any returned quantities and return flags the user changed
     * in the rows.
     */
    public List<StockRequestHistoryDataStockItems> getStockItems() {
        return stockItems;
    }

    @NonNull
    @Override
    public ReconciliationProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.reconciliation_product_item, parent, false);
        return new ReconciliationProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReconciliationProductHolder holder, int position) {
        holder.bind(stockItems.get(position));
    }


    @Override
    public int getItemCount() {
        return stockItems.size();
    }

    /**
     * The holder is its own checkbox listener, and it keeps the watcher in a field so both survive
     * recycling with the holder.
     */
    class ReconciliationProductHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private final TextView productname;
        private final TextView requested;
        private final TextView approved;
        private final TextInputEditText qtyToReturn;
        private final TextView forwarded;
        private final MaterialCheckBox checkBox;
        /**
         * The watcher is created once per holder and reused on every bind, so bind can remove and
         * re-add the exact same instance.
         */
        private TextWatcher qtyWatcher;

        public ReconciliationProductHolder(@NonNull View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productName);
            requested = itemView.findViewById(R.id.qtyRequested);
            approved = itemView.findViewById(R.id.qtyApproved);
            qtyToReturn = itemView.findViewById(R.id.qtyToReturn);
            forwarded = itemView.findViewById(R.id.forwarded);
            checkBox = itemView.findViewById(R.id.isReturn);
            checkBox.setOnCheckedChangeListener(this::onCheckedChanged);

            qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The item is looked up by the current adapter position on each change rather
                    // than captured at bind time, since the holder is reused for other rows.
                    StockRequestHistoryDataStockItems items = stockItems.get(getAdapterPosition());
                    // Blank text skips the update, so the item keeps its last parsed value. For
                    // example, editing "12" to "1" stores 1, and clearing the field still leaves
                    // 1.
                    if (!qtyToReturn.getText().toString().trim().isEmpty()) {
                        try {
                            items.setQuantityReturned(Integer.parseInt(charSequence.toString().trim()));
                        } catch (NumberFormatException ignored) {
                            // Text that is not a whole number in int range leaves the stored quantity as it was.
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            qtyToReturn.addTextChangedListener(qtyWatcher);
        }

        public void bind(StockRequestHistoryDataStockItems item) {
            productname.setText(item.productName);
            requested.setText(String.valueOf(item.quantityRequested));
            approved.setText(String.valueOf(item.quantityApproved));
            forwarded.setText(String.valueOf(item.quantityCarriedForward));
            checkBox.setChecked(item.returnBalances);
            // Detach the watcher so restoring the value doesn't write back into the model
            qtyToReturn.removeTextChangedListener(qtyWatcher);
            qtyToReturn.setText(String.valueOf(item.getQuantityReturned()));
            // The watcher is re-attached after the value is set, so later typing by the user
            // updates the model again.
            qtyToReturn.addTextChangedListener(qtyWatcher);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Writes the tick state into the item at the holder's current position, the same
            // lookup the quantity watcher uses.
            stockItems.get(getAdapterPosition()).returnBalances = isChecked;
        }
    }


}
