/*
 * Records a payment stage with free-text notes and an optional photo, then moves the order
 * tracking on. init() hides the amount field and its container and wires the photo picker and the
 * proceed button. proceed() clears the active stage's metadata to an empty map, sets the notes and
 * hands the stage to the inherited transitionOrderTrackingStage. Unlike the delivery and dispatch
 * screens, no item lists or date are recorded.
 */
package com.ralrazo.apps.androidapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;
import com.ralrazo.apps.androidapp.data.models.ProductOrder;

import java.util.HashMap;

public class OrderTrackingPaymentFragment extends OrderTrackingBaseFragment {

    private static final String PARTIAL_PAYMENT_EXTRA = "partial_payment";
    private LinearLayout mAmountContainer;
    /**
     * Declared final and initialised to false, so it keeps that value for the life of the
     * fragment.
     */
    private final boolean partialPayment = false;
    private AppCompatButton mProceed;
    private AppCompatEditText mNotes;
    private AppCompatEditText mAmount;
    private LinearLayout mSelectPhoto;
    private Context mContext;
    private ImageView mSelectedImagePreview;

    /**
     * Puts the flag in the arguments under PARTIAL_PAYMENT_EXTRA before the fragment is attached.
     */
    public static OrderTrackingPaymentFragment instance(boolean partialPayment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARTIAL_PAYMENT_EXTRA, partialPayment);
        OrderTrackingPaymentFragment fragment = new OrderTrackingPaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_order_tracking_payment, null);

        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init(view);

        return view;
    }

    private void init(View view) {
        mProceed = view.findViewById(R.id.proceed);
        mNotes = view.findViewById(R.id.notes);
        mAmount = view.findViewById(R.id.amount);
        mAmountContainer = view.findViewById(R.id.amount_container);
        // Both the field and its container are hidden, so no amount is collected on this screen.
        mAmount.setVisibility(View.GONE);
        mAmountContainer.setVisibility(View.GONE);

        if(getOrderTracking() != null) {
            ProductOrder productOrder = getOrderTracking().getProductOrder();
        }

        mSelectedImagePreview = view.findViewById(R.id.selected_image_preview);
        mSelectPhoto = view.findViewById(R.id.select_photo);

        mSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        // The button goes straight to proceed(), with no validation step.
        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceed();
            }
        });

    }

    /**
     * Does nothing without an active stage; otherwise an empty map replaces any metadata the stage
     * already had.
     */
    private void proceed() {
        OrderTrackingStage orderTrackingStage = getActiveOrderTrackingStage();
        if(orderTrackingStage !=  null){
            orderTrackingStage.setMetadata(new HashMap<>());
            orderTrackingStage.setNotes(mNotes.getText().toString());
            transitionOrderTrackingStage(orderTrackingStage);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored when the fragment attaches, so it is set before onCreateView runs.
        mContext = context;
    }

    @Override
    public boolean showOrderStagesOption() {
        return super.showOrderStagesOption();
    }

    /**
     * Returns the preview view found in init, which is null until the view has been created.
     */
    public ImageView getImagePreview(){
        return mSelectedImagePreview;
    }

    /**
     * Returns true, so this screen asks for order details to be shown, unlike the initiation
     * screen.
     */
    @Override
    public boolean showOrderDetails() {
        return true;
    }
}
