/*
 * Shows a generic stage screen where the user adds notes, optionally a photo and, once an order is
 * captured, an estimated order value, then proceeds. proceed fills the active stage found by the
 * base class with a metadata map and the notes, then submits it through
 * transitionOrderTrackingStage. Unlike the approval screen, it writes no approved flag and hides
 * the value field when the record has no product order.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;

import java.util.HashMap;
import java.util.Map;

public class OrderTrackingCustomFragment extends OrderTrackingBaseFragment {
    private LinearLayout mEstimatedOrderValueContainer;
    private AppCompatEditText mNotes;
    private AppCompatEditText mEstimatedOrderValue;
    private AppCompatButton mProceed;
    private ImageView mSelectedImagePreview;
    private LinearLayout mSelectPhoto;


    public static OrderTrackingCustomFragment instance() {
        return new OrderTrackingCustomFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tracking_custom,
                null);
        RelativeLayout mainLayout = view.findViewById(R.id.layout);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init(view);

        return view;
    }

    private void init(View view) {
        mProceed = view.findViewById(R.id.proceed);
        mNotes = view.findViewById(R.id.notes);
        mEstimatedOrderValue = view.findViewById(R.id.estimated_value);
        mEstimatedOrderValueContainer = view.findViewById(R.id.estimated_value_container);

        // The value field is shown only when the record has a product order; with no record,
        // isOrderCaptured is false and the field is hidden.
        if (!isOrderCaptured()) {
            mEstimatedOrderValueContainer.setVisibility(View.GONE);
        } else {
            mEstimatedOrderValueContainer.setVisibility(View.VISIBLE);
        }

        if (getOrderTracking() != null) {
            mEstimatedOrderValue.setText(getOrderTracking().getEstimatedOrderValue().toString());
        }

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
    }

    /**
     * Builds a map with at most one entry. If the field is visible and its text cannot be parsed,
     * for example when empty, it focuses the field and stops without submitting. If the field is
     * hidden and its text cannot be parsed, it submits an empty map. With no matching active
     * stage, nothing happens and no message appears.
     */
    private void proceed() {
        OrderTrackingStage activeStage = getActiveOrderTrackingStage();

        if (activeStage != null) {

            Map<String, Object> data = new HashMap<>();
            // The value is sent when the text parses as a double. When hidden, the value prefilled
            // from the record is what gets sent.
            try {
                data.put("estimated_order_value", Double.parseDouble(mEstimatedOrderValue.getText().toString()));
            } catch (NumberFormatException e) {
                if (mEstimatedOrderValueContainer.getVisibility() == View.VISIBLE) {
                    mEstimatedOrderValue.requestFocus();
                    return;
                }
            }

            activeStage.setMetadata(data);
            activeStage.setNotes(mNotes.getText().toString());

            transitionOrderTrackingStage(activeStage);
        }
    }

    @Override
    public boolean showOrderStagesOption() {
        return super.showOrderStagesOption();
    }

    @Override
    public ImageView getImagePreview() {
        return mSelectedImagePreview;
    }

    @Override
    public boolean showOrderDetails() {
        return true;
    }
}
