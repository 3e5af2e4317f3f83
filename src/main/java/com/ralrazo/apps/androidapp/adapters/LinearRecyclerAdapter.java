package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;

import java.util.List;

/**
 * One text row per item (a feature option shows its alias, else its name); a tap hands the item
 * and its position to the listener.
 */
public class LinearRecyclerAdapter<T> extends RecyclerView.Adapter<LinearRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    private final Context context;
    private final List<T> items;
    private final OnItemClickListener<T> listener;

    public LinearRecyclerAdapter(Context context, List<T> items, OnItemClickListener<T> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_holder_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(getLabel(item));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getAdapterPosition()));
    }

    private String getLabel(T item) {
        if (item instanceof FeatureOption) {
            FeatureOption option = (FeatureOption) item;
            return option.getAlias() != null && !option.getAlias().isEmpty() ? option.getAlias() : option.getName();
        }
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
