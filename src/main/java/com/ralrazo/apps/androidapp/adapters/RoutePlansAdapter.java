/*
 * Shows route plans from the given list, one card per plan with its name, date, time range and
 * approval state. Taps are reported through OnClickRoutePlanInterface with the row's adapter
 * position. The list is used as passed, so its owner must notify the adapter after changing it.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.RouteplanView;
import com.ralrazo.apps.androidapp.databinding.RouteplansListItemBinding;

import java.util.List;

public class RoutePlansAdapter extends RecyclerView.Adapter<RoutePlansAdapter.RoutePlanHolder> {

    private final List<RouteplanView> mList;
    private final Context mContext;
    private final OnClickRoutePlanInterface mInterface;

    /**
     * Reassigned on every bind; it only holds the plan being drawn at that moment.
     */
    private RouteplanView mRouteplanView;

    private LayoutInflater mInflater;
    /**
     * Holds the most recently inflated or bound binding. Each holder keeps its own binding, and
     * that is what bind writes to.
     */
    private RouteplansListItemBinding mBinding;

    public RoutePlansAdapter(List<RouteplanView> list, Context context, OnClickRoutePlanInterface inter) {
        mList = list;
        mContext = context;
        mInterface = inter;
    }

    @NonNull
    @Override
    public RoutePlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        mBinding = RouteplansListItemBinding.inflate(mInflater, parent, false);

        return new RoutePlanHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RoutePlanHolder holder, int position) {
        // Marks the holder non-recyclable, so it is kept out of the shared pool used to serve
        // other rows.
        holder.setIsRecyclable(false);

        mRouteplanView = mList.get(position);
        mBinding = holder.binding;

        mBinding.routename.setText(mRouteplanView.name);
        mBinding.routedate.setText(mRouteplanView.date);

        mBinding.routetime.setText(mRouteplanView.startTime + " - " + mRouteplanView.endTime);
        // The approved flag maps to "Approved" or "Non Approved".
        mBinding.routeapproval.setText(mRouteplanView.approved ? "Approved" : "Non Approved");

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public interface OnClickRoutePlanInterface {
        void OnClickRoute(View view, int position);
    }

    class RoutePlanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RouteplansListItemBinding binding;

        public RoutePlanHolder(RouteplansListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mInterface != null) {
                // Passes the holder's current adapter position, which the host uses to index the
                // same list.
                mInterface.OnClickRoute(v, getAdapterPosition());
            }
        }
    }
}
