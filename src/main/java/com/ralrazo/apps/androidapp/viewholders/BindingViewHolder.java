package com.ralrazo.apps.androidapp.viewholders;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.BR;
import com.ralrazo.apps.androidapp.interfaces.GridViewListener;

/**
 * Holder for a data-binding row: binds the item as the layout's model and its listener, and hands
 * a tap on the row to the listener.
 */
public class BindingViewHolder<T> extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(T item, GridViewListener<T> listener) {
        binding.setVariable(BR.model, item);
        binding.setVariable(BR.listener, listener);
        binding.executePendingBindings();
        itemView.setOnClickListener(view -> {
            if (listener != null) listener.onGridItemClicked(item, view);
        });
    }
}
