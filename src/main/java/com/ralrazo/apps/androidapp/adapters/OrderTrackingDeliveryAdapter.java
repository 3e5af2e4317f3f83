package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.OrderDetailDeliveryDto;
import com.ralrazo.apps.androidapp.interfaces.DeliveryStatusListener;
import com.ralrazo.apps.androidapp.viewholders.OrderTrackingDeliveryViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Order lines with a tick for delivered (or dispatched). A tap toggles the line's flag and the row
 * is redrawn.
 */
public class OrderTrackingDeliveryAdapter extends RecyclerView.Adapter<OrderTrackingDeliveryViewHolder>
        implements DeliveryStatusListener {

    private final List<OrderDetailDeliveryDto> items;
    private final LayoutInflater mLayoutInflater;

    public OrderTrackingDeliveryAdapter(Context context, List<OrderDetailDeliveryDto> items) {
        this.items = items;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OrderTrackingDeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_order_product_delivery, parent, false);
        return new OrderTrackingDeliveryViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderTrackingDeliveryViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<OrderDetailDeliveryDto> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The lines whose flag equals delivered; a line never ticked counts as not delivered.
     */
    public List<OrderDetailDeliveryDto> getItems(boolean delivered) {
        List<OrderDetailDeliveryDto> matching = new ArrayList<>();
        for (OrderDetailDeliveryDto item : items) {
            if (Boolean.TRUE.equals(item.getDelivered()) == delivered) {
                matching.add(item);
            }
        }
        return matching;
    }

    @Override
    public void onUpdated(OrderDetailDeliveryDto orderDetailDeliveryDto, int position) {
        notifyItemChanged(position);
    }
}
