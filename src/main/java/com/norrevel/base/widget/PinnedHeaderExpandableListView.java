package com.norrevel.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at the top pinned above the rows; the
 * next group's header pushes it away. Its adapter is a GroupTouchCallback, which binds the
 * pinned header and hears taps on it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private View headerView;
    private boolean headerVisible = false;
    private int headerOffset = 0;
    private boolean headerTouched = false;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view drawn as the pinned header (bound through configurePinnedHeader). */
    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (view != null)
            setFadingEdgeLength(0);
        requestLayout();
    }

    private GroupTouchCallback getCallback() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        return adapter instanceof GroupTouchCallback ? (GroupTouchCallback) adapter : null;
    }

    /** Updates the pinned header for the list position shown first. */
    public void configureHeaderView(int firstVisiblePosition) {
        GroupTouchCallback callback = getCallback();
        if (headerView == null || callback == null || getExpandableListAdapter().getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        switch (callback.getPinnedHeaderState(group, child)) {
            case 1:
                headerVisible = false;
                break;
            case 2: {
                View first = getChildAt(0);
                int height = headerView.getHeight();
                headerOffset = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
                callback.configurePinnedHeader(headerView, group);
                headerVisible = true;
                break;
            }
            default:
                headerOffset = 0;
                callback.configurePinnedHeader(headerView, group);
                headerVisible = true;
                break;
        }
        if (headerVisible)
            headerView.layout(0, headerOffset, getWidth(), headerOffset + headerView.getMeasuredHeight());
        invalidate();
    }

    /** Whether the list shows its very top. */
    public boolean isScrolledToTop() {
        if (getChildCount() == 0)
            return true;
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null)
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, headerOffset, getWidth(), headerOffset + headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null)
            drawChild(canvas, headerView, getDrawingTime());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerVisible && headerView != null) {
            boolean onHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    headerTouched = onHeader;
                    if (onHeader)
                        return true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (headerTouched) {
                        headerTouched = false;
                        GroupTouchCallback callback = getCallback();
                        if (onHeader && callback != null)
                            callback.onPinnedHeaderTouch(headerView, ev.getX(), ev.getY() - headerView.getTop());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (headerTouched)
                        return true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    headerTouched = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
