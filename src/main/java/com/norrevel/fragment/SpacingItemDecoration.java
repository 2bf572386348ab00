/*
 * Puts a fixed gap between RecyclerView items.
 */
package com.norrevel.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no top offset; with a spacing of 16, every later item sits 16 pixels
        // below the one before it.
        if(parent.getChildPosition(view) != 0) {
            outRect.top = this.spacing;
        }

    }
}
