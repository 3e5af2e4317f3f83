package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;

/**
 * One row of the surveys list: title, type and notes, with a more button. parent is the whole row.
 */
public class SurveysViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView desc;
    public final TextView type;
    public final View more;
    public final View parent;

    public SurveysViewHolder(View itemView) {
        super(itemView);
        parent = itemView.findViewById(R.id.parent);
        title = itemView.findViewById(R.id.title);
        desc = itemView.findViewById(R.id.desc);
        type = itemView.findViewById(R.id.type);
        more = itemView.findViewById(R.id.more);
    }
}
