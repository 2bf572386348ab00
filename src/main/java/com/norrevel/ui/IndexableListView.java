/*
 * A ListView with an optional index scroller that is drawn over the list and gets the first chance
 * at each touch. The scroller is created when fast scroll is enabled, dropped when it is disabled,
 * and passed the adapter and size changes while it exists. A GestureDetector with
 * IndexableGestureListener is created on the first touch and sees every touch the scroller does
 * not consume.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled = false;
    private ListIndexScroller fastScroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (fastScrollEnabled) {
            if (fastScroller == null)
                fastScroller = new ListIndexScroller(getContext(), this);
        } else if (fastScroller != null) {
            fastScroller = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The scroller is drawn after the list so it appears on top of the rows.
        super.draw(canvas);
        if (fastScroller != null) {
            fastScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the scroller consumes a touch, neither the gesture detector nor the list sees it.
        if (fastScroller != null && fastScroller.onTouchEvent(ev))
            return true;

        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new IndexableGestureListener(this));
        }

        gestureDetector.onTouchEvent(ev);

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event routes all touches to this list's onTouchEvent rather
        // than to its rows.
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a scroller that already exists receives the adapter, so fast scroll must be enabled
        // before setAdapter for the scroller to get one.
        super.setAdapter(adapter);
        if (fastScroller != null)
            fastScroller.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null)
            fastScroller.onSizeChanged(w, h, oldw, oldh);
    }
}
