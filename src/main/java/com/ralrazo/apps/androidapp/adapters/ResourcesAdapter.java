package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.entities.ResourceEntity;
import com.ralrazo.apps.androidapp.viewholders.ResourceViewHolder;

import java.util.List;

/**
 * Lists company resources; a tap or long press hands the resource to the listener.
 */
public class ResourcesAdapter extends RecyclerView.Adapter<ResourceViewHolder> {
    private final Context context;
    private List<ResourceEntity> items;
    private final ResourcesListener listener;

    public ResourcesAdapter(Context context, List<ResourceEntity> items, ResourcesListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void updateItems(List<ResourceEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourceViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceViewHolder holder, int position) {
        ResourceEntity resource = items.get(position);
        holder.bind(resource, position, context);
        holder.itemView.setOnClickListener(view -> listener.onClick(resource));
        holder.itemView.setOnLongClickListener(view -> listener.onLongClick(resource));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ResourcesListener {
        void onClick(ResourceEntity resource);

        boolean onLongClick(ResourceEntity resource);
    }
}
