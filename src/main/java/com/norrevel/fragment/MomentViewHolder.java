/*
 * Plain RecyclerView holder that binds no child views and keeps only a reference to its adapter.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MomentViewHolder extends RecyclerView.ViewHolder {
    final MomentAdapter adapter;

    public MomentViewHolder(MomentAdapter momentAdapter, View view) {
        super(view);
        this.adapter = momentAdapter;
    }
}
