/*
 * Binds one order stage summary row, showing the stage name, the total estimated value and the
 * order count. A tap on the view-orders area sends the bound data to an OrderMatrixAdapter
 * listener.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.OrderMatrixAdapter;
import com.ralrazo.apps.androidapp.data.dto.OrderMatrixDto;

import java.text.DecimalFormat;

public class OrderMatrixViewHolder extends RecyclerView.ViewHolder {

    private final TextView mOrderStage;
    private final TextView mOrderEstimatedValue;
    private final TextView mOrdersCount;
    private final LinearLayout mViewStageOrders;

    /**
     * This may be null, and the click handler checks for that before calling it.
     */
    private final OrderMatrixAdapter.OrderMatrixListener listener;

    public OrderMatrixViewHolder(View itemView, OrderMatrixAdapter.OrderMatrixListener listener) {
        super(itemView);
        mOrderStage = itemView.findViewById(R.id.order_stage);
        mOrderEstimatedValue = itemView.findViewById(R.id.estimated_value);
        mOrdersCount = itemView.findViewById(R.id.number_of_orders);
        mViewStageOrders = itemView.findViewById(R.id.view_stage_orders);
        this.listener = listener;
    }

    public void bind(final OrderMatrixDto orderMatrixDto) {
        mOrderStage.setText(orderMatrixDto.getOrderStage().getName());

        // With "#,###.00", 1234567.5 becomes "1,234,567.50" and 0.5 becomes ".50", since the
        // pattern requires no integer digit. The grouping and decimal marks follow the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        mOrderEstimatedValue.setText(decimalFormat.format(orderMatrixDto.getEstimatedOrdersValue()));
        // The count is an object converted with toString, so a null count throws here.
        mOrdersCount.setText(orderMatrixDto.getOrdersCount().toString());

        // The listener is replaced on every bind and captures the current dto, so a recycled row
        // reports the item it now shows.
        mViewStageOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(orderMatrixDto);
                }
            }
        });
    }
}
