package com.norrevel.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸view基类
 */
public class AbsFilePickFragment$OnTouchListenerBase implements View.OnTouchListener {

    protected FragmentCallback callback = null;
    /**
     * 0 means no anchor yet; the next move sets one.
     */
    private float startY = 0f;

    public AbsFilePickFragment$OnTouchListenerBase(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                //ACTION_UP的时候startY赋值为0
                startY = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float value = motionEvent.getY();
                // A near-zero value is treated as unset. The first move becomes the anchor unless
                // the header is animating.
                if (-1e-6 < startY && startY < 1e-6) {
                    if (!callback.isAnimating()) {
                        startY = value;
                    }
                } else {
                    // Example: threshold 50 and anchor 300 mean y 360 expands and y 240 collapses.
                    // The anchor resets after either.
                    int deltaY = callback.getScrollThreshold();
                    if (value - startY > deltaY) {
                        if (!callback.isHeaderExpanded()) {
                            callback.expandHeader();
                        }
                        startY = 0f;
                    } else if (startY - value > deltaY) {
                        if (callback.isHeaderExpanded()) {
                            callback.collapseHeader();
                        }
                        startY = 0f;
                    }
                }
                break;
        }
        // Returns false so the event still reaches the view's own handling.
        return false;
    }
}
