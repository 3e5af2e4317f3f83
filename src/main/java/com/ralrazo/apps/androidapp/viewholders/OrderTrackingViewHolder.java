/*
 * Binds one tracked order row. The top text shows either the client's name or the current stage
 * name, depending on the adapter's Title mode, followed by the estimated value and a date. The
 * date is the estimated closing date, or the creation date when there is no closing date.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.OrderTrackingAdapter;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class OrderTrackingViewHolder extends RecyclerView.ViewHolder {

    private final TextView mClientName;
    private final TextView mEstimatedOrderValue;
    private final TextView mOrderDate;

    public OrderTrackingViewHolder(View itemView) {
        super(itemView);
        mClientName = itemView.findViewById(R.id.client_name);
        mEstimatedOrderValue = itemView.findViewById(R.id.estimated_value);
        mOrderDate = itemView.findViewById(R.id.order_date);
    }

    public void bind(OrderTracking orderTracking, OrderTrackingAdapter.Title title) {
        if (title == OrderTrackingAdapter.Title.CLIENT_NAME) {
            // If the client is null, the text view is cleared.
            if (orderTracking.getClient() != null) {
                mClientName.setText(orderTracking.getClient().name);
            } else {
                mClientName.setText("");
            }
        } else if (orderTracking.getCurrentOrderStage() != null) {
            mClientName.setText(orderTracking.getCurrentOrderStage().getName());
        }
        // For example, 2500 becomes "2,500.00" and 0.75 becomes ".75", because the pattern
        // requires no integer digit.
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        mEstimatedOrderValue.setText(decimalFormat.format(orderTracking.getEstimatedOrderValue()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (orderTracking.getEstimatedClosingDate() != null) {
            mOrderDate.setText(dateFormat.format(orderTracking.getEstimatedClosingDate()));
        } else if (orderTracking.getCreatedAt() != null) {
            mOrderDate.setText(dateFormat.format(orderTracking.getCreatedAt()));
        }
    }
}
