/*
 * Product order as read by Gson: its reference, status, payment, delivery and print flags, notes
 * and line items. Lombok supplies the accessors and the no-argument constructor.
 */
package com.ralrazo.apps.androidapp.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ProductOrder implements Serializable {
    /**
     * The JSON key may be orderId or id; status likewise accepts orderStatus or status.
     */
    @SerializedName(value = "orderId", alternate = {"id"})
    private Long id;
    @SerializedName("datePlaced")
    private Date datePlaced;
    @SerializedName(value = "orderStatus", alternate = {"status"})
    private String status;
    @SerializedName("ourRef")
    private String ourRef;
    @SerializedName("paid")
    private String paid;
    @SerializedName("saleType")
    private String saleType;
    @SerializedName("delivered")
    private String delivered;
    @SerializedName("clientRef")
    private String clientRef;
    @SerializedName("orderNotes")
    private String orderNotes;
    @SerializedName("printed")
    private boolean printed;
    /**
     * With no annotation, Gson maps this field from the orderDetails key.
     */
    private List<OrderDetail> orderDetails;
}
