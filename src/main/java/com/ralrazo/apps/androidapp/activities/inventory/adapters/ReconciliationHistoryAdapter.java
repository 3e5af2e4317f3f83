package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rep's past reconciliations: the stock request settled, the amounts collected and the
 * number of products. A tap hands the row's position to the listener.
 */
public class ReconciliationHistoryAdapter extends RecyclerView.Adapter<ReconciliationHistoryAdapter.ReconciliationHolder> {
    private List<ReconciliationHistoryData> dataList = new ArrayList<>();
    private final ReconciliationHistoryInterface listener;

    public interface ReconciliationHistoryInterface {
        void onClickReconciliationHistory(int position);
    }

    public ReconciliationHistoryAdapter(ReconciliationHistoryInterface listener) {
        this.listener = listener;
    }

    public void setReconciliationData(List<ReconciliationHistoryData> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<ReconciliationHistoryData> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public ReconciliationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reconciliation_history_item, parent, false);
        return new ReconciliationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReconciliationHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ReconciliationHolder extends RecyclerView.ViewHolder {
        private final TextView requestId;
        private final TextView amounts;
        private final TextView products;

        ReconciliationHolder(@NonNull View itemView) {
            super(itemView);
            requestId = itemView.findViewById(R.id.requestId);
            amounts = itemView.findViewById(R.id.amounts);
            products = itemView.findViewById(R.id.products);
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onClickReconciliationHistory(getAdapterPosition());
            });
        }

        void bind(ReconciliationHistoryData data) {
            requestId.setText("Stock request #" + data.provisionalStockId);
            amounts.setText("Cash: " + data.cash + "  Mobile money: " + data.amountInMpesa + "  Bank: " + data.amountsInBank);
            products.setText((data.inventoryReconciliations != null ? data.inventoryReconciliations.size() : 0) + " products");
        }
    }
}
