/*
 * Caches one friend row's avatar, name and follow button views, so getView skips repeated lookups
 * when a row is recycled.
 */
package com.norrevel.fragment;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class FriendViewHolder {
    ImageView headView;
    TextView nameView;
    ImageButton followButton;
    final FriendSearchAdapter adapter;

    public FriendViewHolder(FriendSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
