/*
 * Lists routes, one row per route showing its name and a check box for the route's selected state.
 * Row taps go to RouteInterface with the adapter position. The routes list is kept as given, so
 * its owner must notify the adapter after changing it.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.route_plan.SalesRepRoutesEntity;
import com.ralrazo.apps.androidapp.databinding.RouteItemBinding;

import java.util.List;

public class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.RouteHolder> {

    Context context;
    List<SalesRepRoutesEntity> routes;
    RouteInterface routeInterface;

    /**
     * route, inflater and binding are overwritten on every create or bind and hold no per-row
     * state; each holder keeps its own binding.
     */
    SalesRepRoutesEntity route;
    LayoutInflater inflater;
    RouteItemBinding binding;

    public RoutesAdapter(Context context, RouteInterface inter, List<SalesRepRoutesEntity> routes) {
        this.context = context;
        this.routeInterface = inter;
        this.routes = routes;
    }

    @NonNull
    @Override
    public RouteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        binding = RouteItemBinding.inflate(inflater, parent, false);

        return new RouteHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteHolder holder, int position) {
        // Holders marked non-recyclable are kept out of the shared pool.
        holder.setIsRecyclable(false);

        route = routes.get(position);

        holder.binding.tvRoute.setText(route.routeName);

        // Only a selected route changes the check box; this method never unchecks it.
        if (route.isSelected()) {
            holder.binding.check.setChecked(true);
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return routes != null ? routes.size() : 0;
    }

    public interface RouteInterface {
        void onClickRoute(View view, int position);
    }

    class RouteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RouteItemBinding binding;

        public RouteHolder(RouteItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // The whole row is the click target, and the tap is reported with the holder's current
            // adapter position.
            binding.getRoot().setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View view) {
            if (routeInterface != null) {
                routeInterface.onClickRoute(view, getAdapterPosition());
            }
        }
    }
}
