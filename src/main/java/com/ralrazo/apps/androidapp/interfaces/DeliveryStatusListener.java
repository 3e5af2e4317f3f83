package com.ralrazo.apps.androidapp.interfaces;

import com.ralrazo.apps.androidapp.data.dto.OrderDetailDeliveryDto;

/**
 * Told when an order line's delivery flag is toggled.
 */
public interface DeliveryStatusListener {
    void onUpdated(OrderDetailDeliveryDto orderDetailDeliveryDto, int position);
}
