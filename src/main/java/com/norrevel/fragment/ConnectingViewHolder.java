/*
 * Holds one connecting item's root view, image, title and content with its owning fragment; the
 * view fields stay null until set.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConnectingViewHolder {
    final ConnectingFragment fragment;
    View view;
    ImageView image;
    TextView title;
    TextView content;

    ConnectingViewHolder(ConnectingFragment fragment) {
        this.fragment = fragment;
    }
}
