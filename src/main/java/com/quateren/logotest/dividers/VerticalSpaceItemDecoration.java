/*
 * Gives RecyclerView items a fixed gap by setting their item offsets.
 */
package com.quateren.logotest.dividers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the given space in pixels below every item.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mVerticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        mVerticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, including the last. The other three sides keep the zeros
        // RecyclerView resets the rect to before this call, so a value of 16 leaves 16 px under
        // each row.
        outRect.bottom = mVerticalSpaceHeight;
    }
}
