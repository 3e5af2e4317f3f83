/*
 * Shows leaderboard entries in list order and numbers them from 1. The first three cards are
 * tinted green, fading down the ranks, and the last three red, growing stronger towards the end;
 * the rest use a fixed colour. The list is used as given, so its order is the ranking.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.LeaderBoardEntry;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewholders.SalesRepLeaderBoardCardViewHolder;

import java.util.List;

public class SalesRepLeaderBoardAdapter extends RecyclerView.Adapter<SalesRepLeaderBoardCardViewHolder> {

    Context context;
    List<LeaderBoardEntry> entries;

    // Scales the colour's alpha by factor/3, so factor 3 keeps full opacity
    public static int adjustAlpha(int color, float factor) {
        // For an opaque colour (alpha 255), factor 2 gives 170 and factor 1 gives 85; red, green
        // and blue are kept.
        int alpha = Math.round(Color.alpha(color) * (factor / (float) 3));
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public SalesRepLeaderBoardAdapter(
            Context context,
            List<LeaderBoardEntry> entries
    ) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public SalesRepLeaderBoardCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SalesRepLeaderBoardCardViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_holder_leaderboard_card, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SalesRepLeaderBoardCardViewHolder holder, final int position) {
        LeaderBoardEntry entry = entries.get(position);

        // The displayed rank is the position plus one.
        holder.position.setText(String.valueOf(position + 1));
        holder.name.setText(entry.name);
        holder.orders.setText(entry.attendedAppointments);
        // salesAchieved must be number text; it is parsed before being formatted as currency.
        holder.sales.setText(Utility.formatCurrency(Double.parseDouble(entry.salesAchieved)));

        // The top three are checked first, so in a short list a row in both ranges gets green. For
        // example, with five entries, position 2 is green although it is also among the last
        // three.
        if (isTop3(position)) {
            // Positions 0, 1 and 2 get factors 3, 2 and 1, so the leader's card is fully opaque.
            holder.parent.setCardBackgroundColor(adjustAlpha(
                    context.getResources().getColor(android.R.color.holo_green_light),
                    3 - position
            ));
        } else if (isLast3(position)) {
            // The factor is 4 minus the distance from the end. With ten entries, positions 7, 8
            // and 9 get factors 1, 2 and 3, so the last card is fully opaque.
            holder.parent.setCardBackgroundColor(adjustAlpha(
                    context.getResources().getColor(android.R.color.holo_red_light),
                    4 - (entries.size() - position)
            ));
        } else {
            holder.parent.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.dandelion));
        }
    }

    private boolean isLast3(int position) {
        // Needs more than three entries, then takes the positions above size minus 4, which are
        // the last three.
        return entries.size() > 3 && position > entries.size() - 4;
    }

    private boolean isTop3(int position) {
        return position < 3;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

}
