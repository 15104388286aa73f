package com.cyroren.colour.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: the cells carry their own margin on each side, so two cells are 2 x space apart;
 * this adds one more space above the first row and below the last row to match.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mGrid;
    private final int mSpace;

    public SpaceItemDecoration(int grid, int space) {
        mGrid = Math.max(grid, 1);
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        final int count = state.getItemCount();
        final int lastRow = count % mGrid == 0 ? mGrid : count % mGrid;
        outRect.set(0, position < mGrid ? mSpace : 0, 0, position >= count - lastRow ? mSpace : 0);
    }
}
