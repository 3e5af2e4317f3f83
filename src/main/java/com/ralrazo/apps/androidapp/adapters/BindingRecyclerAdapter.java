/*
 * Generic adapter that inflates one data-binding layout for every row and passes each item,
 * together with the shared GridViewListener, to BindingViewHolder.bind. Callers replace the list
 * with update. The three-argument form also toggles an empty-state view against the RecyclerView
 * itself before rebinding.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.interfaces.GridViewListener;
import com.ralrazo.apps.androidapp.viewholders.BindingViewHolder;

import java.util.List;

public class BindingRecyclerAdapter<T> extends RecyclerView.Adapter<BindingViewHolder<T>> {
    List<T> objects;

    /**
     * A layout resource id used for every row; viewType is ignored, so all rows share this layout.
     */
    Integer layout;

    GridViewListener<T> objectGridViewListener;

    public BindingRecyclerAdapter(Integer layout, List<T> objects, GridViewListener<T> objectGridViewListener) {
        this.layout = layout;
        this.objects = objects;
        this.objectGridViewListener = objectGridViewListener;
    }

    public void update(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    public void update(List<T> objects, View emptyDataImageView, RecyclerView recyclerView) {
        this.objects = objects;
        // An empty list shows the placeholder and hides the list; a non-empty list does the
        // reverse, and both views are set from the same isEmpty check so they never show together.
        emptyDataImageView.setVisibility(this.objects.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(this.objects.isEmpty() ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BindingViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<T> holder, int position) {
        holder.bind(objects.get(position), objectGridViewListener);
    }

    @Override
    public int getItemCount() {
        // objects must not be null here, or RecyclerView's call to this method throws.
        return objects.size();
    }
}
