/*
 * Lists surveys with their type, title and notes, and filters them by text. entities holds the
 * full list and activeEntities holds the shown one. Binding, counting and clicks use only
 * activeEntities. updateSurveysAndRefresh sets both to the new list. filterAndRefresh either
 * builds a new list of matches or, for a null param, shows the full list again.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.interfaces.ObjectListener;
import com.ralrazo.apps.androidapp.viewholders.SurveysViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SurveysAdapter extends RecyclerView.Adapter<SurveysViewHolder> {
    private List<SurveyEntity> entities;
    private List<SurveyEntity> activeEntities;
    private final ObjectListener<SurveyEntity> listener;
    private final Context context;

    public SurveysAdapter(List<SurveyEntity> entities,
                          ObjectListener<SurveyEntity> listener, Context context) {
        this.entities = entities;
        this.activeEntities = entities;
        this.listener = listener;
        this.context = context;
    }

    public void updateSurveysAndRefresh(List<SurveyEntity> entities) {
        this.entities = entities;
        this.activeEntities = entities;
        notifyDataSetChanged();
    }

    /**
     * Only the title and notes are lowercased, so param must already be lowercase to match
     * regardless of case. For example, "road" matches the title "Road Survey" but "Road" does not.
     * An empty param matches every survey, because contains("") is true.
     */
    public void filterAndRefresh(String param) {
        // a new list, so the full list of surveys is kept intact
        activeEntities = new ArrayList<>();
        if (param != null) {
            for (SurveyEntity entity : entities) {
                if (entity.getTitle().toLowerCase().contains(param) ||
                        entity.getNotes().toLowerCase().contains(param)) {
                    activeEntities.add(entity);
                }
            }
        } else {
            activeEntities = entities;
        }
        notifyDataSetChanged();
    }

    @Override
    public SurveysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SurveysViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_survey, parent, false));
    }

    @Override
    public void onBindViewHolder(SurveysViewHolder holder, int position) {
        SurveyEntity entity = activeEntities.get(position);
        // The lambda captures the entity bound at this position. The row and its more button both
        // report that same survey to the listener.
        View.OnClickListener clickListener = view -> listener.onSelected(entity);
        holder.parent.setOnClickListener(clickListener);
        holder.more.setOnClickListener(clickListener);
        holder.type.setText(entity.getSurveyType());
        holder.title.setText(entity.getTitle());
        holder.desc.setText(entity.getNotes());
    }

    @Override
    public int getItemCount() {
        return activeEntities.size();
    }
}
