/*
 * Binds one order line in a delivery checklist, and a tap on the row flips its delivered flag. The
 * flag is changed on the dto itself. The listener then receives the dto and its position so the
 * caller can save or refresh. The checkbox is set only in bind, so the row shows the new state
 * after it is bound again.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.OrderDetailDeliveryDto;
import com.ralrazo.apps.androidapp.data.models.OrderDetail;
import com.ralrazo.apps.androidapp.interfaces.DeliveryStatusListener;

public class OrderTrackingDeliveryViewHolder extends RecyclerView.ViewHolder {

    private final TextView mProductName;
    private final TextView mItemQuantity;
    private final AppCompatCheckBox mDelivered;

    private final DeliveryStatusListener listener;
    private OrderDetailDeliveryDto orderDetailDeliveryDto;
    private int position;

    public OrderTrackingDeliveryViewHolder(View itemView, DeliveryStatusListener listener) {
        super(itemView);
        mProductName = itemView.findViewById(R.id.product_name);
        mItemQuantity = itemView.findViewById(R.id.item_quantity);
        mDelivered = itemView.findViewById(R.id.delivery_status);
        this.listener = listener;
        // RecyclerView will not reuse this holder for other items, so each one stays with the view
        // and item it was created for.
        setIsRecyclable(false);
    }

    public void bind(final OrderDetailDeliveryDto orderDetailDeliveryDto, final int position) {
        this.orderDetailDeliveryDto = orderDetailDeliveryDto;
        this.position = position;
        OrderDetail orderDetail = orderDetailDeliveryDto.getOrderDetail();
        // If the product is null, the name text is left as it was.
        if (orderDetail.getProduct() != null) {
            mProductName.setText(orderDetail.getProduct().getName());
        }

        mItemQuantity.setText(String.format("Quantity: %s", orderDetail.getQuantity()));
        mDelivered.setChecked(orderDetailDeliveryDto.getDelivered());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDetailDeliveryDto.setDelivered(!orderDetailDeliveryDto.getDelivered());
                // The listener is called without a null check, so it must be non-null or a tap
                // throws.
                listener.onUpdated(orderDetailDeliveryDto, position);
            }
        });
    }
}
