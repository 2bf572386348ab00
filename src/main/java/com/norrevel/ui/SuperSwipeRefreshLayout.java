package com.norrevel.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a scrolling view (its first child in the layout). Pulling the view down past its top
 * shows the header and, let go far enough, refreshes; pushing it up past its end shows the footer
 * and, let go far enough, loads more. The header and footer stay out while refreshing or loading.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;

    private View target;
    private View headerView;
    private View footerView;
    private PullRefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private final int touchSlop;
    private float initialY;
    private boolean dragging = false;
    // > 0: pulled down by this many px; < 0: pushed up
    private int offset = 0;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null)
            removeView(headerView);
        headerView = view;
        if (view != null)
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footerView != null)
            removeView(footerView);
        footerView = view;
        if (view != null)
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(PullRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnPushLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Whether the scrolling view moves along with the header and footer (else they slide over it). */
    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
        targetScrollWithLayout = scrollWithLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows (true) or ends (false) the refreshing state; it does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setOffset(refreshing ? height(headerView) : 0);
    }

    /** Shows (true) or ends (false) the loading-more state; it does not call onLoadMore. */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        setOffset(loadMore ? -height(footerView) : 0);
    }

    private static int height(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getTarget();
        if (content != null)
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null)
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        if (footerView != null)
            footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        View content = getTarget();
        int shift = targetScrollWithLayout ? offset : 0;
        if (content != null)
            content.layout(left, top + shift, left + width, top + height + shift);
        if (headerView != null)
            headerView.layout(left, top + offset - headerView.getMeasuredHeight(), left + width, top + offset);
        if (footerView != null)
            footerView.layout(left, top + height + offset, left + width, top + height + offset + footerView.getMeasuredHeight());
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private boolean canPull() {
        View content = getTarget();
        return refreshListener != null && !refreshing && !loadingMore && content != null
                && !ViewCompat.canScrollVertically(content, -1);
    }

    private boolean canPush() {
        View content = getTarget();
        return loadMoreListener != null && !refreshing && !loadingMore && content != null
                && !ViewCompat.canScrollVertically(content, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if ((dy > touchSlop && canPull()) || (dy < -touchSlop && canPush()))
                    dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int distance = (int) ((ev.getY() - initialY) * DRAG_RATE);
                if (distance > 0 && canPull()) {
                    setOffset(distance);
                    refreshListener.onPullDistance(distance);
                    refreshListener.onPullEnable(distance >= height(headerView));
                } else if (distance < 0 && canPush()) {
                    setOffset(distance);
                    loadMoreListener.onPushDistance(-distance);
                    loadMoreListener.onPushEnable(-distance >= height(footerView));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                if (offset > 0 && !refreshing && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && offset >= height(headerView) && refreshListener != null) {
                    setRefreshing(true);
                    refreshListener.onRefresh();
                } else if (offset < 0 && !loadingMore && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && -offset >= height(footerView) && loadMoreListener != null) {
                    setLoadMore(true);
                    loadMoreListener.onLoadMore();
                } else if (!refreshing && !loadingMore) {
                    setOffset(0);
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
