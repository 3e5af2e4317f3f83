package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.PerformanceItem;

import java.util.List;
import java.util.Map;

/**
 * One card per dashboard performance table: its title and a row per entry (name under key 0,
 * value under key 1). Tapping a card hands its item to the listener.
 */
public class SalesRepPerformanceAdapter extends RecyclerView.Adapter<SalesRepPerformanceAdapter.PerformanceHolder> {

    Context context;
    List<PerformanceItem> items;
    PerformanceItemListener listener;

    public SalesRepPerformanceAdapter(Context context, List<PerformanceItem> items, PerformanceItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PerformanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PerformanceHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_performance_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PerformanceHolder holder, int position) {
        PerformanceItem item = items.get(position);
        holder.title.setText(item.title);

        holder.rows.removeAllViews();
        for (Map<Integer, String> row : item.data) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);

            TextView name = new TextView(context);
            name.setText(row.get(0));
            name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            line.addView(name);

            TextView value = new TextView(context);
            value.setText(row.get(1));
            line.addView(value);

            holder.rows.addView(line);
        }

        holder.itemView.setOnClickListener(view -> listener.onPerformanceItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class PerformanceHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout rows;

        public PerformanceHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            rows = itemView.findViewById(R.id.rows);
        }
    }

    public interface PerformanceItemListener {
        void onPerformanceItemClicked(PerformanceItem performanceItem);
    }
}
