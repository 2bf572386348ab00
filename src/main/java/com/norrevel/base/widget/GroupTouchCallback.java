package com.norrevel.base.widget;

import android.view.View;

/**
 * The adapter side of PinnedHeaderExpandableListView: the state and content of the pinned group
 * header, and taps on it.
 */
public interface GroupTouchCallback {
    /** 0: the header is shown in full, 1: hidden, 2: being pushed up by the next group's header. */
    int getPinnedHeaderState(int groupPosition, int childPosition);

    /** Binds the pinned header view to the group shown at the top. */
    void configurePinnedHeader(View headerView, int groupPosition);

    /** A tap on the pinned header at (x, y) in its own coordinates. */
    void onPinnedHeaderTouch(View headerView, float x, float y);
}
