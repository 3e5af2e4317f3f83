/*
 * Lists the tracked order's product order lines as dispatch entries and records which were
 * dispatched when the user proceeds. init() builds one OrderDetailDeliveryDto per order detail,
 * each marked not delivered, and reuses the delivery adapter to show them. Unlike the delivery
 * screen, it takes no arguments and has no photo picker, and it does not copy quantities into the
 * entries. proceed() writes the adapter's two lists, a date and the notes into the active stage
 * and hands it to the inherited transitionOrderTrackingStage, so init() must run first to create
 * the adapter.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.OrderTrackingDeliveryAdapter;
import com.ralrazo.apps.androidapp.data.dto.OrderDetailDeliveryDto;
import com.ralrazo.apps.androidapp.data.models.OrderDetail;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;
import com.ralrazo.apps.androidapp.data.models.ProductOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTrackingDispatchFragment extends OrderTrackingBaseFragment {

    private AppCompatButton mProceed;
    private AppCompatEditText mNotes;
    private RecyclerView mOrderItemsList;
    OrderTrackingDeliveryAdapter orderTrackingDeliveryAdapter;

    /**
     * The factory passes no arguments, so getArguments() returns null in onCreateView.
     */
    public static OrderTrackingDispatchFragment instance() {
        return new OrderTrackingDispatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_order_tracking_dispatch, null);

        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        Bundle args = getArguments();

        init(view);

        return view;
    }

    private void init(View view) {
        mProceed = view.findViewById(R.id.proceed);
        mNotes = view.findViewById(R.id.notes);
        mOrderItemsList = view.findViewById(R.id.order_items_list);

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceed();
            }
        });

        // Dereferenced below without a null check, so the order tracking must be set before the
        // view is created.
        OrderTracking orderTracking = getOrderTracking();

        // Same adapter class as the delivery screen, created empty so the list is wired up before
        // any items are known.
        orderTrackingDeliveryAdapter = new OrderTrackingDeliveryAdapter(context, new ArrayList<>());
        mOrderItemsList.setLayoutManager(new LinearLayoutManager(context));
        mOrderItemsList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mOrderItemsList.setAdapter(orderTrackingDeliveryAdapter);

        ProductOrder productOrder = orderTracking.getProductOrder();
        // Without a product order the list stays empty, and proceed then stores two empty lists.
        if(productOrder != null){
            List<OrderDetail> orderDetails = productOrder.getOrderDetails();
            List<OrderDetailDeliveryDto> orderDetailDeliveries = new ArrayList<>();
            // Each detail becomes one undelivered entry; the quantity is left at whatever
            // OrderDetailDeliveryDto defaults to.
            for(OrderDetail od : orderDetails){
                OrderDetailDeliveryDto odd = new OrderDetailDeliveryDto();
                odd.setOrderDetail(od);
                odd.setDelivered(false);
                orderDetailDeliveries.add(odd);
            }
            orderTrackingDeliveryAdapter.setItems(orderDetailDeliveries);
        }
    }

    /**
     * Runs only when an active stage exists; the new map overwrites any metadata the stage already
     * had.
     */
    private void proceed() {
        OrderTrackingStage orderTrackingStage = getActiveOrderTrackingStage();
        if(orderTrackingStage !=  null){
            // getItems(true) becomes "dispatched" and getItems(false) becomes "pending_dispatch",
            // so the server sees both halves of the split.
            List<OrderDetailDeliveryDto> orderDetailDtos = orderTrackingDeliveryAdapter.getItems(true);
            List<OrderDetailDeliveryDto> pendingDispatch = orderTrackingDeliveryAdapter.getItems(false);
            Map<String, Object> metadata = new HashMap<>();
            metadata.put("dispatched", orderDetailDtos);
            metadata.put("pending_dispatch", pendingDispatch);
            // Device time at the tap, stored alongside the lists.
            metadata.put("date", new Date());
            orderTrackingStage.setMetadata(metadata);
            orderTrackingStage.setNotes(mNotes.getText().toString());
            transitionOrderTrackingStage(orderTrackingStage);
        }
    }

}
