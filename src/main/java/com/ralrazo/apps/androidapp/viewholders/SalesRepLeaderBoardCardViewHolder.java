/*
 * Keeps the views of one sales-rep leaderboard card: name, orders, clients, sales and position,
 * plus the card itself. They are looked up once per inflated item and exposed as public fields for
 * the binding code to fill.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;

public class SalesRepLeaderBoardCardViewHolder extends RecyclerView.ViewHolder {
    public TextView name, orders, clients, sales, position;
    public CardView parent;

    public SalesRepLeaderBoardCardViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        orders = itemView.findViewById(R.id.orders);
        clients = itemView.findViewById(R.id.clients);
        sales = itemView.findViewById(R.id.sales);
        parent = itemView.findViewById(R.id.parent);
        position= itemView.findViewById(R.id.position);
    }
}
