/*
 * Shows an approval screen for the active order tracking stage, where the user enters an estimated
 * order value and notes, can take a photo, and then approves or rejects. Both buttons call
 * approveOrder, and the two paths differ only in the flag stored under approved. approveOrder
 * writes metadata and notes onto the stage that the base class finds, then hands that stage to
 * transitionOrderTrackingStage for upload. The base class manages the photo, and this fragment
 * supplies its preview view through getImagePreview so that the captured image appears here.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class OrderTrackingApprovalFragment extends OrderTrackingBaseFragment {

    private AppCompatEditText mEstimatedOrderValue;
    private LinearLayout mEstimatedOrderValueContainer;
    private AppCompatEditText mNotes;
    private AppCompatButton mApproveOrder;
    private AppCompatButton mRejectOrder;
    private ImageView mSelectedImagePreview;
    private LinearLayout mSelectPhoto;


    /**
     * Sets no arguments, so init prefills the value only if a tracking record was already set
     * through setOrderTracking.
     */
    public static OrderTrackingBaseFragment instance() {
        return new OrderTrackingApprovalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tracking_approval,
                null);
        RelativeLayout mainLayout = view.findViewById(R.id.layout);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init(view);

        return view;
    }

    private void init(View view) {
        mApproveOrder = view.findViewById(R.id.approve);
        mRejectOrder = view.findViewById(R.id.reject);
        mNotes = view.findViewById(R.id.notes);
        mEstimatedOrderValue = view.findViewById(R.id.estimated_value);
        mEstimatedOrderValueContainer = view.findViewById(R.id.estimated_value_container);

        // Prefills the field with the stored estimate, so submitting without editing sends that
        // value back.
        if (getOrderTracking() != null) {
            mEstimatedOrderValue.setText(getOrderTracking().getEstimatedOrderValue().toString());
        }


        mApproveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approveOrder(true);
            }
        });

        mRejectOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approveOrder(false);
            }
        });

        mSelectedImagePreview = view.findViewById(R.id.selected_image_preview);
        mSelectPhoto = view.findViewById(R.id.select_photo);
        mSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
    }

    /**
     * Builds metadata with two entries: approved, holding the given flag, and
     * estimated_order_value, parsed from the field. Parsing happens before anything touches the
     * stage. So invalid text, such as an empty field, shows an error, leaves the stage unchanged
     * and sends no request.
     */
    private void approveOrder(Boolean approve) {
        OrderTrackingStage activeStage = getActiveOrderTrackingStage();

        if (activeStage != null) {

            Map<String, Object> data = new HashMap<>();
            data.put("approved", approve);
            double estimatedOrderValue;
            try {
                // Example: the text 1500 parses to 1500.0, while 1,500 throws
                // NumberFormatException and returns early.
                estimatedOrderValue = Double.parseDouble(mEstimatedOrderValue.getText().toString());
            } catch (NumberFormatException e) {
                Toasty.error(context, "Please enter a valid estimated value.", Toast.LENGTH_SHORT).show();
                return;
            }
            data.put("estimated_order_value", estimatedOrderValue);

            activeStage.setMetadata(data);
            activeStage.setNotes(mNotes.getText().toString());

            transitionOrderTrackingStage(activeStage);
        } else {
            // Reached when no stage in the record matches the current order stage type, so nothing
            // is submitted.
            Toasty.error(context, "An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ImageView getImagePreview() {
        return mSelectedImagePreview;
    }

    @Override
    public String getTitle() {
        return "Order Approval";
    }
}
