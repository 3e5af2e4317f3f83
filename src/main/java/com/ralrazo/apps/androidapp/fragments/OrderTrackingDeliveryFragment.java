/*
 * Shows the tracked order's product order as a list of delivery entries and records which entries
 * were delivered when the user proceeds. instance() puts the partial-delivery flag in the
 * arguments, and onCreateView reads it before init() runs. init() builds one
 * OrderDetailDeliveryDto per order detail, each starting as not delivered and carrying the
 * detail's full quantity, and hands them to the adapter. proceed() reads the adapter's two item
 * lists back into the active stage's metadata, adds the notes and passes the stage to the
 * inherited transitionOrderTrackingStage. init() must run before proceed() because it creates the
 * adapter.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class OrderTrackingDeliveryFragment extends OrderTrackingBaseFragment {

    /**
     * Argument key shared by instance() and onCreateView; both sides must use the same string.
     */
    private static final String PARTIAL_DELIVERY_EXTRA = "partial_delivery";
    private AppCompatButton mProceed;
    private AppCompatEditText mNotes;
    private RecyclerView mOrderItemsList;
    private LinearLayout mSelectPhoto;
    private ImageView mSelectedImagePreview;
    /**
     * Stays false unless the arguments carry the key under PARTIAL_DELIVERY_EXTRA.
     */
    private boolean partialDelivery = false;
    OrderTrackingDeliveryAdapter orderTrackingDeliveryAdapter;

    /**
     * Use this factory rather than the constructor so the partial-delivery flag reaches
     * onCreateView through the arguments.
     */
    public static OrderTrackingDeliveryFragment instance(boolean partialDelivery) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARTIAL_DELIVERY_EXTRA, partialDelivery);
        OrderTrackingDeliveryFragment fragment = new OrderTrackingDeliveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the view is not attached here; the fragment framework adds the
        // returned view to its container.
        View view = inflater.inflate(R.layout.fragment_order_tracking_delivery, null);

        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Arguments are null when the fragment was built with the plain constructor, and the flag
        // then keeps its false default.
        if(getArguments() != null){
            partialDelivery = getArguments().getBoolean(OrderTrackingDeliveryFragment.PARTIAL_DELIVERY_EXTRA, false);
        }
        // Called after the flag is read, so init and anything it triggers see the final value.
        init(view);

        return view;
    }

    private void init(View view) {
        mProceed = view.findViewById(R.id.proceed);
        mNotes = view.findViewById(R.id.notes);
        mOrderItemsList = view.findViewById(R.id.order_items_list);
        mSelectedImagePreview = view.findViewById(R.id.selected_image_preview);
        mSelectPhoto = view.findViewById(R.id.select_photo);

        mSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceed();
            }
        });

        // The tracking is dereferenced below without a check, so it must already be set when the
        // view is created.
        OrderTracking orderTracking = getOrderTracking();

        // The adapter starts empty so the list can be wired up before the items exist; without a
        // product order it stays empty.
        orderTrackingDeliveryAdapter = new OrderTrackingDeliveryAdapter(context, new ArrayList<>());
        mOrderItemsList.setLayoutManager(new LinearLayoutManager(context));
        mOrderItemsList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mOrderItemsList.setAdapter(orderTrackingDeliveryAdapter);

        ProductOrder productOrder = orderTracking.getProductOrder();
        if(productOrder != null){
            List<OrderDetail> orderDetails = productOrder.getOrderDetails();
            List<OrderDetailDeliveryDto> orderDetailDeliveries = new ArrayList<>();
            // getOrderDetails must not return null here; for example, details with quantities 3
            // and 5 yield two entries, both undelivered, with quantities 3 and 5.
            for(OrderDetail od : orderDetails){
                OrderDetailDeliveryDto odd = new OrderDetailDeliveryDto();
                odd.setOrderDetail(od);
                odd.setDelivered(false);
                // The quantity is copied from the detail, so each entry starts at the full ordered
                // amount.
                odd.setQuantity(od.getQuantity());
                orderDetailDeliveries.add(odd);
            }

            orderTrackingDeliveryAdapter.setItems(orderDetailDeliveries);
        }

    }


    /**
     * Does nothing when there is no active stage; otherwise any metadata already on the stage is
     * replaced by the new map.
     */
    private void proceed() {
        OrderTrackingStage orderTrackingStage = getActiveOrderTrackingStage();
        if(orderTrackingStage !=  null){
            Map<String, Object> metadata = new HashMap<>();
            // The adapter's getItems(true) list is stored under "delivered" and its
            // getItems(false) list under "pending_delivery".
            List<OrderDetailDeliveryDto> orderDetailDtos = orderTrackingDeliveryAdapter.getItems(true);
            List<OrderDetailDeliveryDto> pendingDelivery = orderTrackingDeliveryAdapter.getItems(false);
            metadata.put("delivered", orderDetailDtos);
            metadata.put("pending_delivery", pendingDelivery);
            // The timestamp is the device clock at the moment of the tap.
            metadata.put("date", new Date());
            orderTrackingStage.setMetadata(metadata);
            orderTrackingStage.setNotes(mNotes.getText().toString());
            transitionOrderTrackingStage(orderTrackingStage);
        }
    }

    /**
     * Returns the preview view found in init, which is null until onCreateView has run.
     */
    public ImageView getImagePreview(){
        return mSelectedImagePreview;
    }
}
