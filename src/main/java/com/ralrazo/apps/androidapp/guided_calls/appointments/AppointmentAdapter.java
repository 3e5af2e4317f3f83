/*
 * Feeds a RecyclerView with a list of sales-rep appointments, one card per entry, and reports a
 * tap on a card to the listener given at construction. The adapter holds the list and the
 * listener. Each ViewHolder fills its card from one entity. It then recolours the card's icons,
 * border and client name by matching the entity's Status text, and for some statuses it replaces
 * the end-time and time-spent texts. Rows are recycled, so whatever one bind sets stays on the
 * view until a later bind overwrites it.
 */
package com.ralrazo.apps.androidapp.guided_calls.appointments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.interfaces.RecyclerItemClickListener;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is zero until a list is supplied.
     */
    List<SalesRepAppointmentEntity> salesRepAppointments = new ArrayList<SalesRepAppointmentEntity>();
    Context context;
    private final RecyclerItemClickListener itemClickListener;

    public AppointmentAdapter(Context context, RecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list object as is and redraws every row. Changes the caller later makes
     * to that list show up only after another notify call.
     */
    public void setSalesRepAppointments(List<SalesRepAppointmentEntity> salesRepAppointments) {
        this.salesRepAppointments = salesRepAppointments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row layout's own size parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The shared listener is passed on each bind, so the click handler refers to the entity
        // now at this position, not the one the recycled view showed before.
        holder.bind(salesRepAppointments.get(position), itemClickListener);
    }

    @Override
    public int getItemCount() {
        return salesRepAppointments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text views are found once in the constructor. The image fields are looked up again on
         * every bind in colorCodeAppointments.
         */
        public TextView clietName, startTime, endTime, status, agenda, time;
        public ImageView imgStart, imgEnd, imgStatus, imgAgenda, imgTimeSpent;

        public ViewHolder(View view) {
            super(view);

            clietName = view.findViewById(R.id.clientName);
            startTime = view.findViewById(R.id.startTime);
            endTime = view.findViewById(R.id.endTime);
            status = view.findViewById(R.id.status);
            agenda = view.findViewById(R.id.agenda);
            time = view.findViewById(R.id.time);
        }

        /**
         * Plain texts go first and colour coding goes last, because some status branches overwrite
         * endTime and time. time is cleared here so a recycled row does not keep another
         * appointment's duration when its status sets none.
         */
        public void bind(final SalesRepAppointmentEntity salesRepAppointment, final RecyclerItemClickListener itemClickListener) {

            clietName.setText(salesRepAppointment.ClientName);
            startTime.setText(salesRepAppointment.StartDate);
            endTime.setText(salesRepAppointment.EndDate);

            status.setText(salesRepAppointment.Status);
            agenda.setText(salesRepAppointment.Agenda);
            time.setText("");

            colorCodeAppointments(salesRepAppointment, itemView);

            // A new listener is set on every bind, replacing the one from the row's previous
            // entity.
            itemView.setOnClickListener(view1 -> itemClickListener.onItemClicked(salesRepAppointment));
        }

        /**
         * Branches are tried in order and the first match wins. A status that matches none of them
         * changes nothing here, so the row keeps whatever colours its recycled view already had.
         */
        private void colorCodeAppointments(SalesRepAppointmentEntity srae, View row) {

            imgStart = row.findViewById(R.id.ImgTime1);
            imgEnd = row.findViewById(R.id.ImgTime2);
            imgStatus = row.findViewById(R.id.ImgNotification);
            imgAgenda = row.findViewById(R.id.ImgAgenda);
            imgTimeSpent = row.findViewById(R.id.ImgCalender);


            //Get the sub views
            MaterialCardView card = row.findViewById(R.id.card);

            // The match on "ession" is case-sensitive, while "progress" is checked on the
            // lower-cased text, so "In Progress" and "in progress" both land here. endTime gets a
            // fixed label, and sessionTimeSpent fills in the time elapsed since check-in.
            if (srae.Status.contains("ession") || srae.Status.toLowerCase().contains("progress")) {
                int color = Color.rgb(128, 0, 128);
                imgStart.setColorFilter(color);
                imgEnd.setColorFilter(color);
                imgStatus.setColorFilter(color);
                imgAgenda.setColorFilter(color);
                imgTimeSpent.setColorFilter(color);
                endTime.setText("Until Checkout");

                card.setStrokeWidth(2);
                card.setStrokeColor(color);
                clietName.setTextColor(color);

                sessionTimeSpent(srae);

            } else if (srae.Status.contains("ttended")) {

                int greenColor = Color.rgb(0, 255, 0);
                imgStart.setColorFilter(greenColor);
                imgEnd.setColorFilter(greenColor);
                imgStatus.setColorFilter(greenColor);
                imgAgenda.setColorFilter(greenColor);
                imgTimeSpent.setColorFilter(greenColor);
                card.setStrokeWidth(2);
                card.setStrokeColor(greenColor);
                clietName.setTextColor(greenColor);
                // Attended rows show the stored timeSpent text as it is, without computing it.
                time.setText(srae.timeSpent);

            } else if (srae.Status.toLowerCase().contains("cancelled")) {

                int skyBlue = Color.rgb(135, 206, 235);
                imgStart.setColorFilter(skyBlue);
                imgEnd.setColorFilter(skyBlue);
                imgStatus.setColorFilter(skyBlue);
                imgAgenda.setColorFilter(skyBlue);
                imgTimeSpent.setColorFilter(skyBlue);

                card.setStrokeWidth(2);
                card.setStrokeColor(skyBlue);
                clietName.setTextColor(skyBlue);


            } else if (srae.Status.toLowerCase().contains("missed")) {

                imgStart.setColorFilter(Color.RED);
                imgEnd.setColorFilter(Color.RED);
                imgStatus.setColorFilter(Color.RED);
                imgAgenda.setColorFilter(Color.RED);
                imgTimeSpent.setColorFilter(Color.RED);

                card.setStrokeWidth(2);
                card.setStrokeColor(Color.RED);
                clietName.setTextColor(Color.RED);

            } else if (srae.Status.contains("ffline")) {

                // Offline rows use the same yellow as the "ange" branch below, so the two statuses
                // look alike on screen.
                imgStart.setColorFilter(Color.YELLOW);
                imgEnd.setColorFilter(Color.YELLOW);
                imgStatus.setColorFilter(Color.YELLOW);
                imgAgenda.setColorFilter(Color.YELLOW);
                imgTimeSpent.setColorFilter(Color.YELLOW);

                card.setStrokeWidth(2);
                card.setStrokeColor(Color.YELLOW);
                clietName.setTextColor(Color.YELLOW);

            } else if (srae.Status.contains("ange")) {

                // Only a status that fails every earlier test reaches this branch.
                imgStart.setColorFilter(Color.YELLOW);
                imgEnd.setColorFilter(Color.YELLOW);
                imgStatus.setColorFilter(Color.YELLOW);
                imgAgenda.setColorFilter(Color.YELLOW);
                imgTimeSpent.setColorFilter(Color.YELLOW);

                card.setStrokeWidth(2);
                card.setStrokeColor(Color.YELLOW);
                clietName.setTextColor(Color.YELLOW);

            } else if (srae.Status.contains("ddressed")) {

                int darkBlue = Color.rgb(0, 0, 139);
                imgStart.setColorFilter(darkBlue);
                imgEnd.setColorFilter(darkBlue);
                imgStatus.setColorFilter(darkBlue);
                imgAgenda.setColorFilter(darkBlue);
                imgTimeSpent.setColorFilter(darkBlue);

                card.setStrokeWidth(2);
                card.setStrokeColor(darkBlue);
                clietName.setTextColor(darkBlue);

            } else if (srae.Status.equalsIgnoreCase("system checkout")) {

                // This branch compares the whole string, ignoring case, so "System Checkout"
                // matches but a longer text that holds those words does not. systemCheckoutTime
                // then replaces the time and end-time texts.
                int brownishOrange = Color.rgb(255, 165, 0);
                imgStart.setColorFilter(brownishOrange);
                imgEnd.setColorFilter(brownishOrange);
                imgStatus.setColorFilter(brownishOrange);
                imgAgenda.setColorFilter(brownishOrange);
                imgTimeSpent.setColorFilter(brownishOrange);

                card.setStrokeWidth(2);
                card.setStrokeColor(brownishOrange);
                clietName.setTextColor(brownishOrange);
                systemCheckoutTime(srae);
            } else if (srae.Status.equalsIgnoreCase("completed")) {

                // "completed" is also matched only as the whole status text, ignoring case.
                int brownishOrange = Color.rgb(150, 75, 0);
                imgStart.setColorFilter(brownishOrange);
                imgEnd.setColorFilter(brownishOrange);
                imgStatus.setColorFilter(brownishOrange);
                imgAgenda.setColorFilter(brownishOrange);
                imgTimeSpent.setColorFilter(brownishOrange);

                card.setStrokeWidth(2);
                card.setStrokeColor(brownishOrange);
                clietName.setTextColor(brownishOrange);
            } else if (srae.Status.equalsIgnoreCase("pending")) {

                // The colour follows the system theme: white when Utility reports dark mode, black
                // otherwise.
                int resolvedColor;
                if (Utility.isDarkModeEnabled(context)) {
                    resolvedColor = Color.WHITE;
                } else {
                    resolvedColor = Color.BLACK;
                }

                imgStart.setColorFilter(resolvedColor);
                imgEnd.setColorFilter(resolvedColor);
                imgStatus.setColorFilter(resolvedColor);
                imgAgenda.setColorFilter(resolvedColor);
                imgTimeSpent.setColorFilter(resolvedColor);

                card.setStrokeWidth(2);
                card.setStrokeColor(resolvedColor);
                clietName.setTextColor(resolvedColor);
            }
        }

        private void systemCheckoutTime(SalesRepAppointmentEntity srae) {

            // Needs a non-blank check-in and a non-empty check-out. If either is missing, time
            // stays cleared and endTime keeps the EndDate text set in bind.
            if (srae.checkinTime != null && !srae.checkinTime.trim().isEmpty()) {
                if (srae.checkOutTime != null && !srae.checkOutTime.isEmpty()) {

                    String timeSpent = Utility.getInSystemCheckoutTimeDifference(srae.checkinTime, srae.checkOutTime);
                    time.setText(timeSpent);

                    //Get the end time
                    SimpleDateFormat parsedCheckOutTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                    // The check-out text is parsed with the 12-hour pattern "dd MMM yyyy hh:mm a"
                    // and shown with the 24-hour pattern "HH:mm", so a check-out at 02:30 PM
                    // appears as 14:30. Both formats use the default locale, so the month and
                    // AM/PM words must match it.
                    Date checkOutTime = null;
                    try {
                        checkOutTime = parsedCheckOutTimeFormat.parse(srae.checkOutTime);
                    } catch (Exception e) {
                    }

                    // A parse failure leaves checkOutTime null, so endTime keeps the EndDate text
                    // from bind.
                    if (checkOutTime != null) {
                        SimpleDateFormat endTimeFormat = new SimpleDateFormat("HH:mm");
                        endTime.setText(endTimeFormat.format(checkOutTime));
                    }
                }
            }

        }

        /**
         * Elapsed time is measured from check-in to the moment of binding. The text is set once
         * here, so it changes only when the row is bound again.
         */
        private void sessionTimeSpent(SalesRepAppointmentEntity srae) {
            if (srae.checkinTime != null && !srae.checkinTime.trim().isEmpty()) {
                String timeSpent = Utility.getInSessionTimeDifference(srae.checkinTime);
                time.setText(timeSpent);
            }
        }
    }
}
