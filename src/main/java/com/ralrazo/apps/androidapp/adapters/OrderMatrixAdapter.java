package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.OrderMatrixDto;
import com.ralrazo.apps.androidapp.viewholders.OrderMatrixViewHolder;

import java.util.List;

/**
 * Order matrix rows, one per order stage. A tapped row is handed to the listener.
 */
public class OrderMatrixAdapter extends RecyclerView.Adapter<OrderMatrixViewHolder> {

    private final List<OrderMatrixDto> orderMatrices;
    private final OrderMatrixListener listener;
    private final LayoutInflater mLayoutInflater;

    public OrderMatrixAdapter(Context context, List<OrderMatrixDto> orderMatrices, OrderMatrixListener listener) {
        this.orderMatrices = orderMatrices;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OrderMatrixViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_order_matrix, parent, false);
        return new OrderMatrixViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderMatrixViewHolder holder, int position) {
        holder.bind(orderMatrices.get(position));
    }

    @Override
    public int getItemCount() {
        return orderMatrices.size();
    }

    public void updateList(List<OrderMatrixDto> orderMatrices) {
        this.orderMatrices.clear();
        this.orderMatrices.addAll(orderMatrices);
        notifyDataSetChanged();
    }

    public interface OrderMatrixListener {
        void onClick(OrderMatrixDto orderMatrixDto);
    }
}
