/*
 * Gesture listener for RippleView. Single taps are reported as handled, and a long press runs
 * animateRipple with the press event and then release(true).
 */
package com.norrevel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RippleView view;

    RippleGestureListener(RippleView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        this.view.animateRipple(e);
        this.view.release(true);
    }
}
