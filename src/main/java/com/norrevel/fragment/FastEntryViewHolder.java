/*
 * Holds the three views of a shortcut row so that binding does not search the layout again.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrevel.ui.CircleClickLayout;

public class FastEntryViewHolder extends RecyclerView.ViewHolder {
    final FastEntryAdapter owner;
    public FastEntryViewHolder(FastEntryAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    /**
     * All three are filled in by FastEntryAdapter.createFastEntryHolder right after construction,
     * and they stay null until then.
     */
    CircleClickLayout container;
    TextView titleView;
    TextView countView;

}
