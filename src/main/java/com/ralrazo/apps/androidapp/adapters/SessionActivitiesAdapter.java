package com.ralrazo.apps.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.session_activities.SessionActivityModel;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import java.util.List;

/**
 * The overview of a guided call's steps in their order: number, heading (alias, else title, else
 * code), description, whether the step is required, and whether it is complete.
 */
public class SessionActivitiesAdapter extends RecyclerView.Adapter<SessionActivitiesAdapter.SessionActivityHolder> {
    private final GuidedCallsActivity activity;
    private final List<SessionActivityModel> activities;

    public SessionActivitiesAdapter(GuidedCallsActivity activity, List<SessionActivityModel> activities) {
        this.activity = activity;
        this.activities = activities;
    }

    @NonNull
    @Override
    public SessionActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_session_activity, parent, false);
        return new SessionActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SessionActivityHolder holder, int position) {
        SessionActivityModel model = activities.get(position);
        String heading = model.alias != null ? model.alias : (model.title != null ? model.title : model.activityCode);
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(heading);
        holder.description.setText(model.description);
        holder.required.setVisibility(model.required ? View.VISIBLE : View.GONE);
        holder.status.setText("complete".equals(model.status) ? "Complete" : "Pending");
    }

    @Override
    public int getItemCount() {
        return activities != null ? activities.size() : 0;
    }

    static class SessionActivityHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView title;
        final TextView description;
        final TextView required;
        final TextView status;

        SessionActivityHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            required = itemView.findViewById(R.id.required);
            status = itemView.findViewById(R.id.status);
        }
    }
}
