/*
 * Lists order tracking entries and lets the caller choose, through the Title enum, whether each
 * row's heading shows the client name or the order stage. Binding is delegated to
 * OrderTrackingViewHolder, which receives the entry and the current title. Clicks and long clicks
 * go to an OrderTrackingListener with the entry and its position. updateList and addItem change
 * the list that was passed to the constructor.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.viewholders.OrderTrackingViewHolder;

import java.util.List;

public class OrderTrackingAdapter extends RecyclerView.Adapter<OrderTrackingViewHolder> {

    public enum Title {
        CLIENT_NAME, ORDER_STAGE
    }

    private final Context context;
    private final List<OrderTracking> orderTrackings;
    private final OrderTrackingListener listener;
    private final LayoutInflater mLayoutInflater;
    /**
     * Rows use the client name as heading until setTitle is called.
     */
    private Title title = Title.CLIENT_NAME;

    public OrderTrackingAdapter(Context context, List<OrderTracking> orderTrackings, OrderTrackingListener listener){
        this.context = context;
        this.orderTrackings = orderTrackings;
        this.listener = listener;
        this.mLayoutInflater=LayoutInflater.from(context);
    }

    public void setTitle(Title title){
        this.title = title;
        // Every row is redrawn because the heading choice applies to all of them.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderTrackingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_order_tracking,parent,false);
        return new OrderTrackingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderTrackingViewHolder holder, final int position) {
        final OrderTracking orderTracking = orderTrackings.get(position);
        holder.bind(orderTracking, title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry and the position captured when this row was bound.
                if(listener!=null)listener.onClick(orderTracking,position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long click returns false, so it is not consumed and other
                // handlers can still run.
                return listener != null && listener.onLongClick(orderTracking,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderTrackings.size();
    }

    public void updateList(List<OrderTracking> orderTrackings){
        // Clears and refills the list in place, since the field is final and cannot be reassigned.
        this.orderTrackings.clear();
        this.orderTrackings.addAll(orderTrackings);
        notifyDataSetChanged();
    }

    public void addItem(OrderTracking orderTracking){
        orderTrackings.add(orderTracking);
        // The new item goes at the end, so a list that had 4 entries reports an insert at index 4.
        notifyItemInserted(orderTrackings.size()-1);
    }
    public interface OrderTrackingListener{
        void onClick(OrderTracking orderTracking, int position);

        boolean onLongClick(OrderTracking orderTracking,int position);
    }
}
