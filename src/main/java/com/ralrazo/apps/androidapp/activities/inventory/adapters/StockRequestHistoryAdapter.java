package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rep's stock requests: id, status and number of items. A tap hands the row's position
 * to the listener.
 */
public class StockRequestHistoryAdapter extends RecyclerView.Adapter<StockRequestHistoryAdapter.HistoryHolder> {
    private List<StockRequestHistoryData> stockHistoryData = new ArrayList<>();
    private final OnClickStockHistoryInterface listener;

    public interface OnClickStockHistoryInterface {
        void onClickHistoryItem(int position);
    }

    public StockRequestHistoryAdapter(OnClickStockHistoryInterface listener) {
        this.listener = listener;
    }

    public void setStockHistoryData(List<StockRequestHistoryData> stockHistoryData) {
        this.stockHistoryData = stockHistoryData != null ? stockHistoryData : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_request_history_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        holder.bind(stockHistoryData.get(position));
    }

    @Override
    public int getItemCount() {
        return stockHistoryData.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        private final TextView requestId;
        private final TextView status;
        private final TextView items;

        HistoryHolder(@NonNull View itemView) {
            super(itemView);
            requestId = itemView.findViewById(R.id.requestId);
            status = itemView.findViewById(R.id.requestStatus);
            items = itemView.findViewById(R.id.requestItems);
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onClickHistoryItem(getAdapterPosition());
            });
        }

        void bind(StockRequestHistoryData data) {
            requestId.setText("Request #" + data.stockRequestId);
            status.setText(data.status);
            items.setText((data.stockItems != null ? data.stockItems.size() : 0) + " items");
        }
    }
}
