/*
 * Binds one stage of an order's tracking timeline, showing the stage name, the last update date
 * and one of two status indicators. The status is compared with OPEN's ordinal, so any other
 * value, including an unknown one, shows the closed indicator.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;

import java.text.SimpleDateFormat;

public class OrderTrackingStageViewHolder extends RecyclerView.ViewHolder {

    private final RelativeLayout mStatusOpen;
    private final RelativeLayout mStatusClosed;
    private final TextView mTitle;
    private final TextView mDate;

    public OrderTrackingStageViewHolder(View itemView) {
        super(itemView);
        mStatusOpen = itemView.findViewById(R.id.status_open);
        mStatusClosed = itemView.findViewById(R.id.status_closed);
        mTitle = itemView.findViewById(R.id.title);
        mDate = itemView.findViewById(R.id.date);
    }

    public void bind(OrderTrackingStage stage) {
        // A null stage leaves the title unchanged, so a recycled holder can still show the
        // previous stage's name.
        if (stage.getOrderStage() != null) {
            mTitle.setText(stage.getOrderStage().getName());
        }
        // The date uses the default time zone. For example, the fifth of March shows as 05/03
        // followed by the four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (stage.getUpdatedAt() != null) {
            mDate.setVisibility(View.VISIBLE);
            mDate.setText(dateFormat.format(stage.getUpdatedAt()));
        } else {
            mDate.setVisibility(View.GONE);
        }
        if (stage.getStatus() == OrderTrackingStage.Status.OPEN.ordinal()) {
            mStatusOpen.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden indicator's space, so the row layout does
            // not shift between states.
            mStatusClosed.setVisibility(View.INVISIBLE);
        } else {
            mStatusOpen.setVisibility(View.INVISIBLE);
            mStatusClosed.setVisibility(View.VISIBLE);
        }
    }
}
