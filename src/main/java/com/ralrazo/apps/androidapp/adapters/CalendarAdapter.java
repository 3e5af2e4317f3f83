/*
 * Shows calendar events, each with a description, a client and a time range cut from the event's
 * start and end strings. Each holder looks up its views once by id. The final event list is set in
 * the constructor and never replaced.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CalendarEvent;
import com.ralrazo.apps.androidapp.R;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder>{
    private final List<CalendarEvent> calendarEvents;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView description;
        TextView time;
        TextView client;
        LinearLayout listItemLayout;

        public ViewHolder(View itemView){
            super(itemView);
            description = itemView.findViewById(R.id.view_description);
            time = itemView.findViewById(R.id.time);
            // The client text goes into the view with id status.
            client = itemView.findViewById(R.id.status);
            listItemLayout = itemView.findViewById(R.id.list_item_parent_layout);
        }
    }

    public CalendarAdapter(List<CalendarEvent> calendarEvents){
        this.calendarEvents = calendarEvents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_item, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        CalendarEvent calendarEvent = calendarEvents.get(position);
        viewHolder.description.setText(calendarEvent.description);
        viewHolder.client.setText(calendarEvent.client);

        // Both strings must be non-empty for a range to show; if either is empty the row shows
        // "-".
        if(!calendarEvent.startDate.isEmpty() && !calendarEvent.endingDate.isEmpty()){// show time
            // substring(11) drops the first 11 characters, so a value shaped "YYYY-MM-DD hh:mm"
            // becomes "hh:mm"; a string shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            String startTime = calendarEvent.startDate.substring(11);
            String endingTime = calendarEvent.endingDate.substring(11);
            viewHolder.time.setText(startTime + " - " + endingTime);
        }   else{
            viewHolder.time.setText("-");
        }

    }

    @Override
    public int getItemCount() {
        return calendarEvents.size();
    }


}
