/*
 * Caches one recent row's avatar, name, file, time and unread views for reuse by
 * RecentAdapter.getView.
 */
package com.norrevel.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class RecentViewHolder {
    ImageView headView;
    TextView nameView;
    TextView fileView;
    TextView timeView;
    TextView unreadView;
    final RecentAdapter adapter;

    RecentViewHolder(RecentAdapter adapter) {
        this.adapter = adapter;
    }
}
