package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.viewholders.DraftSurveyViewHolder;

import java.util.List;

/**
 * Lists the survey submissions stored on the device. A tap and a long press go to the listener.
 */
public class DraftSurveysAdapter extends RecyclerView.Adapter<DraftSurveyViewHolder> {

    public interface Listener {
        void onClick(SurveySubmission surveySubmission);

        void onLongClick(SurveySubmission surveySubmission);
    }

    private final Context context;
    private List<SurveySubmission> items;
    private final Listener listener;

    public DraftSurveysAdapter(Context context, List<SurveySubmission> items, Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<SurveySubmission> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DraftSurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DraftSurveyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_draft_survey, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DraftSurveyViewHolder holder, int position) {
        SurveySubmission surveySubmission = items.get(position);
        holder.bind(surveySubmission);
        holder.itemView.setOnClickListener(view -> listener.onClick(surveySubmission));
        holder.itemView.setOnLongClickListener(view -> {
            listener.onLongClick(surveySubmission);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
