/*
 * Lists location names as plain rows and reports a tap on a row to a LocationInterface with the
 * row's current adapter position. Each bind sets the name text and a fixed foreground colour on
 * the row's view, and the caller maps the position back to its own list.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.databinding.CustomLocationItemBinding;

import java.util.List;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.LocationsHolder> {
    /**
     * Holds only the last inflated binding, and item holds only the last bound name; each holder
     * keeps its own binding in itemBinding.
     */
    CustomLocationItemBinding binding;
    List<String> locations;
    Context context;
    String item;
    LocationInterface locationInterface;
    LayoutInflater layoutInflater;

    public LocationsAdapter(LocationInterface locationInterface, List<String> locations, Context context) {
        this.locationInterface = locationInterface;
        this.locations = locations;
        this.context = context;
    }

    public interface LocationInterface {
        void onclickAppointmentLocation(View v, int posn);
    }

    @NonNull
    @Override
    public LocationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        binding = CustomLocationItemBinding.inflate(layoutInflater, parent, false);
        return new LocationsHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationsHolder holder, int position) {
        item = locations.get(position);
        holder.itemBinding.name.setText(item);
        holder.itemBinding.view.setBackgroundColor(context.getResources().getColor(R.color.colorForeground));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return locations != null ? locations.size() : 0;
    }

    class LocationsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CustomLocationItemBinding itemBinding;

        public LocationsHolder(@NonNull CustomLocationItemBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            // Clicks on the whole row go to onClick, wired once when the holder is made rather
            // than on every bind.
            binding.getRoot().setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            if (locationInterface != null) {
                // getAdapterPosition gives the row's position at click time rather than the
                // position it had when it was bound.
                locationInterface.onclickAppointmentLocation(v, getAdapterPosition());
            }
        }
    }
}
