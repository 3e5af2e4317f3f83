/*
 * Shows the capture step of order tracking, whose button opens ClientOrderActivity for the client
 * so an order can be captured. Before starting that activity, it stores the tracking record's id
 * on the application object as the active tracking id. The client passed to instance travels in
 * the arguments bundle and is only logged in onViewCreated. The click handler uses the client set
 * through setClientEntity instead.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ClientOrderActivity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;

public class OrderTrackingCaptureFragment extends OrderTrackingBaseFragment {
    private AppCompatButton mCaptureOrder;
    private AppCompatButton mSubmitOrder;
    private Context mContext;
    private RalrazoApplication mApplicationContext;

    /**
     * Puts the client into the arguments bundle under the key client, which needs ClientEntity to
     * be Serializable and lets the argument survive fragment re-creation.
     */
    public static OrderTrackingCaptureFragment instance(ClientEntity clientEntity) {
        OrderTrackingCaptureFragment orderTrackingCaptureFragment = new OrderTrackingCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("client", clientEntity);
        orderTrackingCaptureFragment.setArguments(bundle);
        return orderTrackingCaptureFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tracking_capture,
                null);
        RelativeLayout mainLayout = view.findViewById(R.id.layout);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Reads back the client stored by instance; a fragment built without instance has no
            // arguments and takes the else branch.
            ClientEntity client = (ClientEntity) bundle.getSerializable("client");
            Log.e("ClientPassed: ", client.name);
        } else {
            Log.e("onViewCreated: ", "No arguments passed");
        }
    }

    private void init(View view) {
        mCaptureOrder = view.findViewById(R.id.capture_order);
        mSubmitOrder = view.findViewById(R.id.submit_order);

        mCaptureOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the client's name and id as string extras and records the tracking
                // record's id on the application object before starting the activity.
                ClientEntity clientEntity = getClientEntity();
                Intent intent = new Intent(mContext, ClientOrderActivity.class);
                intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientEntity.name);
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(clientEntity.id));
                mApplicationContext.setActiveOrderTrackingId(getOrderTracking().getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast requires the app's Application class to be RalrazoApplication.
        mApplicationContext = (RalrazoApplication) context.getApplicationContext();
        // Kept apart from the base class context, which the base class onAttach, called through
        // super above, also sets.
        mContext = context;
    }
}
