package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;

import java.util.List;

/**
 * Lists the fuel logs of the rep's vehicle: date, litres, price per litre and odometer reading. A
 * tap hands the row's position to the listener.
 */
public class FuelLogsAdapter extends RecyclerView.Adapter<FuelLogsAdapter.FuelLogHolder> {
    private final List<FuelLogs> fuelLogs;
    private final Context context;
    private final FuelLogInterface listener;

    public interface FuelLogInterface {
        void onClickFuelLog(View view, int position);
    }

    public FuelLogsAdapter(List<FuelLogs> fuelLogs, Context context, FuelLogInterface listener) {
        this.fuelLogs = fuelLogs;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FuelLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FuelLogHolder(LayoutInflater.from(context).inflate(R.layout.fuel_log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FuelLogHolder holder, int position) {
        FuelLogs log = fuelLogs.get(position);
        holder.date.setText(log.datePlaced);
        holder.litres.setText("Litres: " + (log.numberOfLitres != null ? log.numberOfLitres : ""));
        holder.price.setText("Price per litre: " + (log.pricePerLitre != null ? log.pricePerLitre : ""));
        holder.reading.setText("Odometer: " + (log.speedometerReading != null ? log.speedometerReading : ""));
    }

    @Override
    public int getItemCount() {
        return fuelLogs != null ? fuelLogs.size() : 0;
    }

    class FuelLogHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView litres;
        final TextView price;
        final TextView reading;

        FuelLogHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.fuelLogDate);
            litres = itemView.findViewById(R.id.fuelLogLitres);
            price = itemView.findViewById(R.id.fuelLogPrice);
            reading = itemView.findViewById(R.id.fuelLogReading);
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onClickFuelLog(v, getAdapterPosition());
            });
        }
    }
}
