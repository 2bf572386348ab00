/*
 * Gesture listener for an IndexableListView. Its fling handling just defers to
 * SimpleOnGestureListener, which returns false, so flings are never consumed here.
 */
package com.norrevel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class IndexableGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IndexableListView view;

    IndexableGestureListener(IndexableListView view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return super.onFling(event1, event2, velocityX, velocityY);
    }
}
