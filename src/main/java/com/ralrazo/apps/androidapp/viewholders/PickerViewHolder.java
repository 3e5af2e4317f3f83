/*
 * Binds one picker list entry from any Pickable by showing its title.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.interfaces.Pickable;

public class PickerViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;
    private final TextView mSubtitle;

    public PickerViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.picker_title);
        mSubtitle = itemView.findViewById(R.id.picker_subtitle);
    }

    public void bind(Pickable pickable) {
        mTitle.setText(pickable.getTitle());
        // The subtitle is hidden on every bind, so it never shows, whatever the layout or a
        // previous bind put in it.
        mSubtitle.setVisibility(View.GONE);
    }
}
