package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.interfaces.Pickable;
import com.ralrazo.apps.androidapp.viewholders.PickerViewHolder;

import java.util.List;

/**
 * Lists pickable items by title; a tapped row is handed to the listener.
 */
public class PickerAdapter extends RecyclerView.Adapter<PickerViewHolder> {

    public interface PickerListener {
        void onPicked(Pickable item);
    }

    private final Context context;
    private List<Pickable> items;
    private final PickerListener listener;

    public PickerAdapter(Context context, List<Pickable> items, PickerListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Keeps the given list; the caller notifies the adapter.
     */
    public void setItems(List<Pickable> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PickerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PickerViewHolder holder, int position) {
        Pickable item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(view -> listener.onPicked(item));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
