package com.ralrazo.apps.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;
import com.ralrazo.apps.androidapp.viewholders.OrderTrackingStageViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the stages (transitions) of the tracking in entry order, each marked open or closed with
 * the date it was last updated.
 */
public class OrderTrackingStagesFragment extends OrderTrackingBaseFragment {

    private RecyclerView mStagesList;

    public static OrderTrackingStagesFragment instance() {
        return new OrderTrackingStagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tracking_stages, null);

        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init(view);

        return view;
    }

    private void init(View view) {
        mStagesList = view.findViewById(R.id.order_stages_list);

        List<OrderTrackingStage> stages = new ArrayList<>();
        OrderTracking orderTracking = getOrderTracking();
        if (orderTracking != null && orderTracking.getOrderTrackingStages() != null) {
            stages.addAll(orderTracking.getOrderTrackingStages());
        }
        Collections.sort(stages, new Comparator<OrderTrackingStage>() {
            @Override
            public int compare(OrderTrackingStage o1, OrderTrackingStage o2) {
                return Integer.compare(o1.getEntry(), o2.getEntry());
            }
        });

        mStagesList.setLayoutManager(new LinearLayoutManager(context));
        mStagesList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mStagesList.setAdapter(new StagesAdapter(stages));
    }

    @Override
    public String getTitle() {
        return "Order Stages";
    }

    private class StagesAdapter extends RecyclerView.Adapter<OrderTrackingStageViewHolder> {
        private final List<OrderTrackingStage> stages;

        StagesAdapter(List<OrderTrackingStage> stages) {
            this.stages = stages;
        }

        @NonNull
        @Override
        public OrderTrackingStageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_tracking_stage, parent, false);
            return new OrderTrackingStageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderTrackingStageViewHolder holder, int position) {
            holder.bind(stages.get(position));
        }

        @Override
        public int getItemCount() {
            return stages.size();
        }
    }
}
