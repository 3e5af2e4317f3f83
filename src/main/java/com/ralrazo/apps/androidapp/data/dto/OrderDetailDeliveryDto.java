/*
 * Carries one OrderDetail together with a quantity and a delivery flag as a mutable bean, with a
 * full constructor and an empty one. The flag is a Boolean that may be null, so it can hold a
 * third state beside true and false. Quantity is a primitive int and defaults to 0 when the empty
 * constructor is used.
 */
package com.ralrazo.apps.androidapp.data.dto;

import androidx.annotation.Nullable;

import com.ralrazo.apps.androidapp.data.models.OrderDetail;

public class OrderDetailDeliveryDto {
    private OrderDetail orderDetail;
    private Boolean delivered;
    private int quantity;

    public void setDelivered(@Nullable Boolean delivered) {
        this.delivered = delivered;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public OrderDetailDeliveryDto(OrderDetail orderDetail, @Nullable Boolean delivered, int quantity) {
        this.orderDetail = orderDetail;
        this.delivered = delivered;
        this.quantity = quantity;
    }

    public OrderDetailDeliveryDto() {}

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public Boolean getDelivered() {
        return delivered;
    }

    public int getQuantity() {
        return quantity;
    }
}
