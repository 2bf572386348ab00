/*
 * View holder that caches a grid cell's icon so MomentGridAdapter skips repeated lookups.
 */
package com.norrevel.activity;

import android.widget.ImageView;

class GridItemHolder {
    ImageView icon;
    final MomentShareActivity activity;

    GridItemHolder(MomentShareActivity activity) {
        this.activity = activity;
    }
}
