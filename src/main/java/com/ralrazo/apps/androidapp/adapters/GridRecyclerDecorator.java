package com.ralrazo.apps.androidapp.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (in dp) around every cell of a grid.
 */
public class GridRecyclerDecorator extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridRecyclerDecorator(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int half = (int) (spacing * view.getResources().getDisplayMetrics().density / 2);
        outRect.set(half, half, half, half);
    }
}
