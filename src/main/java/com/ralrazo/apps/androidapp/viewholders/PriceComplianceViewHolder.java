/*
 * Common base type for the price compliance holders. It adds nothing beyond passing the item view
 * to RecyclerView.ViewHolder.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PriceComplianceViewHolder extends RecyclerView.ViewHolder {

    public PriceComplianceViewHolder(View itemView) {
        super(itemView);
    }
}
