/*
 * Shows a circular badge with text that can be dragged out like a stretched balloon; released far
 * enough away it is dismissed, otherwise it springs back. onSizeChanged records the resting size,
 * radius and layout params once. A touch-down switches to expanded params at MATCH_PARENT size so
 * the drag can be drawn anywhere in the parent. Each move updates the drag point and shrinks the
 * anchored circle through updateRadius. Release either notifies the dismiss listener and hides the
 * view, or restores the size and animates the radius back. onDraw draws either the dragging state
 * or the resting circle in the bottom-left corner.
 */
package com.norrevel.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

import com.alterel.snapshare.StyleableIds;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.util.LogUtils;

public class DraggableFlagView extends View {

    private final static String TAG = DraggableFlagView.class.getSimpleName();

    private int circleColor = 0xFFFF0000;
    private Paint paint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Point anchorPoint = new Point();
    private Point dragPoint = new Point();
    /**
     * Holds the current drag's deltaX, deltaY and hypotenuse; onTouchEvent writes them and onDraw
     * reads them to orient the band joining the two circles.
     */
    private DragTriangle tracker = new DragTriangle(this);
    private String text = "";
    /**
     * Geometry is captured only on the first non-zero size, so the later MATCH_PARENT expansion
     * does not overwrite viewWidth and viewHeight.
     */
    private boolean firstLayout = true;

    // parameters for layout
    private int viewWidth;
    private int viewHeight;
    private int maxRadius;
    int currentRadius;
    private int defaultRadius;

    private boolean dragging;
    private boolean inDismissZone;
    private int dismissThreshold;

    private int[] location;

    RelativeLayout.LayoutParams originalLayoutParams;
    RelativeLayout.LayoutParams expandedLayoutParams;

    private DraggableFlagDismissListener dismissListener;

    private Context context;

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only attribute index 0, the circle color, is handled; any other index is skipped. The
        // three-argument constructor does not read attributes at all.
        final TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableIds.DRAGGABLE_FLAG_VIEW);
        final int attributeCount = styleable.getIndexCount();
        for (int index = 0; index < attributeCount; ++index) {
            final int stype = styleable.getIndex(index);
            switch (stype) {
                case 0:
                    circleColor = styleable.getColor(stype, 0xFFFF0000);
                    break;
                default:
                    break;
            }
        }
        styleable.recycle();
        // initPaints copies circleColor into the paint, so the attribute must be read before this
        // call.
        initPaints(context);
    }

    public DraggableFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetrics();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstLayout && w > 0 && h > 0) {
            firstLayout = false;
            viewWidth = w;
            viewHeight = h;
            // The radius is half the smaller side; a 40 x 30 view gives 15.
            maxRadius = Math.min(viewWidth, viewHeight) / 2;
            currentRadius = defaultRadius = maxRadius;

            // A drag longer than a tenth of the screen height dismisses the badge; a 1920 px
            // screen gives 192.
            dismissThreshold = ScreenUtil.getScreenHeight(context) / 10;

            updateAnchor();
            Class<RelativeLayout.LayoutParams> relativeLayoutParamsClass = RelativeLayout.LayoutParams.class;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // originalLayoutParams is set only when the existing params are RelativeLayout params.
            // expandedLayoutParams starts with the same width and height.
            if (relativeLayoutParamsClass.isAssignableFrom(layoutParams.getClass()))
                originalLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            expandedLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // Every params change re-derives the anchor, including the swaps made on touch down and
        // up.
        updateAnchor();
    }

    /**
     * The anchor is the view's bottom-left corner in window coordinates, moved up by the status
     * bar height. If the context is not an Activity, the exception is swallowed and the raw window
     * position is used.
     */
    private void updateAnchor() {
        location = new int[2];
        getLocationInWindow(location);
        try {
            location[1] -= ScreenUtil.getStatusBarHeight((Activity) context);
        } catch (Exception e) {
        }
        // Example: an adjusted location of (100, 300) and a measured height of 30 give an anchor
        // of (100, 330).
        anchorPoint.set(location[0], location[1] + getMeasuredHeight());
    }


    Path path = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (dragging) { // dragging, draw a balloon flag
            // The anchored circle sits up and to the right of the anchor by its own radius; anchor
            // (100, 330) with radius 15 gives centre (115, 315).
            int flagX = anchorPoint.x + currentRadius;
            int flagY = anchorPoint.y - currentRadius;
            canvas.drawCircle(flagX, flagY, currentRadius, paint);
            int bx = dragPoint.x;
            int by = dragPoint.y;
            // The circle under the finger always keeps the full radius, while the anchored one
            // shrinks.
            canvas.drawCircle(bx, by, maxRadius, paint);
            if (!inDismissZone) { // Should attach the two circles together 
                path.reset();
                // deltaY was negated on input, so upward drags are positive. These two ratios give
                // the offsets for the endpoints on either side of each circle.
                double sinK = tracker.deltaY / tracker.hypotenuse;
                double cosK = tracker.deltaX / tracker.hypotenuse;
                // The band runs between two points on the anchored circle and two on the drag
                // circle. The two sides are joined by quadratic curves through the midpoint, which
                // gives the pinched neck.
                path.moveTo((float) (flagX - currentRadius * sinK), (float) (flagY - currentRadius * cosK));
                path.lineTo((float) (flagX + currentRadius * sinK), (float) (flagY + currentRadius * cosK));
                // control point
                int cx = (flagX + bx) / 2;
                int cy = (flagY + by) / 2;
                path.quadTo(cx, cy, (float) (bx + maxRadius * sinK), (float) (by + maxRadius * cosK));
                path.lineTo((float) (bx - maxRadius * sinK), (float) (by - maxRadius * cosK));
                path.quadTo(cx, cy, (float) (flagX - currentRadius * sinK), (float) (flagY - currentRadius * cosK));
                canvas.drawPath(path, paint);

            }
            // Centres the text vertically on the baseline; for ascent -28 and descent 7, y is 21
            // and the baseline is drawn 10.5 px below the centre.
            float y = -fontMetrics.ascent - fontMetrics.descent;
            canvas.drawText(text, bx, by + y / 2f, textPaint);
        } else if (currentRadius > 0) {
            // At rest the circle touches the view's left and bottom edges.
            int cx = currentRadius;
            int cy = viewHeight - currentRadius;
            canvas.drawCircle(cx, cy, currentRadius, paint);
            // Text appears only at full radius, so it stays hidden while the spring-back animation
            // grows the circle.
            if (currentRadius == maxRadius) {
                float y = -fontMetrics.ascent - fontMetrics.descent;
                canvas.drawText(text, cx, cy + y / 2f, textPaint);
            }
        }
    }

    /**
     * Float.MAX_VALUE marks that there is no active down point to measure moves from.
     */
    float downX = Float.MAX_VALUE, downY = Float.MAX_VALUE;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Switching to expanded, full-parent params lets the drag be drawn anywhere in the
                // parent. setLayoutParams also refreshes location, which the next lines use.
                setLayoutParams(expandedLayoutParams);
                setLayoutSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                postInvalidate();
                // The down point is offset by the view's window location; later moves subtract
                // this value from the raw event coordinates.
                downX = location[0] + event.getX();
                downY = location[1] + event.getY();
                dragPoint.x = (int) downX;
                dragPoint.y = (int) downY;
                break;
            // A cancel clears the dismiss flag and then falls through to the release handling, so
            // a cancelled gesture always springs back.
            case MotionEvent.ACTION_CANCEL:
                inDismissZone = false;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setLayoutParams(originalLayoutParams);
                // The dismiss listener is called before hide() clears the text and restores the
                // radius.
                if (inDismissZone) {
                    setLayoutSize(this, viewWidth, viewHeight);
                    postInvalidate();
                    if (dismissListener != null)
                        dismissListener.onFlagDismiss(this);
                    hide();
                } else {
                    setLayoutSize(this, viewWidth, viewHeight);
                    // The radius grows from its shrunk value back to maxRadius over 500 ms with a
                    // bounce.
                    animateRadius(500);
                }
                // Clearing the down point makes any stray move events before the next down be
                // ignored.
                downX = downY = Float.MAX_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                // With the down point cleared there is nothing to measure from until the next down.
                if (downX == Float.MAX_VALUE) break;
                tracker.deltaX = event.getX() - downX;
                tracker.deltaY = -1 * (event.getY() - downY);

                double xSquare = tracker.deltaX * tracker.deltaX;
                double ySquare = tracker.deltaY * tracker.deltaY;
                LogUtils.logInfo("snapshare-dev", "X:" + xSquare + "  ======== Y:" + ySquare);
                // The radius and drag point update only when horizontal travel is at most 12 px or
                // vertical travel at least 20 px. Otherwise the down point is cleared, and the rest of
                // the drag is ignored.
                if (Math.sqrt(xSquare) <= 12 || Math.sqrt(ySquare) >= 20) {
                    // Deltas of 30 and -40 give a distance of 50, which updateRadius turns into a
                    // radius.
                    tracker.hypotenuse = Math.sqrt(tracker.deltaX * tracker.deltaX + tracker.deltaY * tracker.deltaY);
                    updateRadius((int) tracker.hypotenuse);
                    dragPoint.x = (int) event.getX();
                    dragPoint.y = (int) event.getY();
                    postInvalidate();
                } else {
                    downX = Float.MAX_VALUE;
                    downY = Float.MAX_VALUE;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The radius is restored here so that the badge starts at full size the next time it is shown.
     */
    private void hide() {
        setVisibility(View.GONE);
        text = "";
        inDismissZone = false;
        currentRadius = maxRadius;
        postInvalidate();
    }

    /**
     * Example: maxRadius 15, threshold 192 and distance 96 give 15 * 0.5 = 7.5. This is floored at
     * 2 dp and cast to int, so 7 if 2 dp is smaller. Past the threshold the radius becomes 0 and
     * the band is no longer drawn.
     */
    private void updateRadius(int distance) {
        if (distance > dismissThreshold) {
            inDismissZone = true;
            currentRadius = 0;
        } else {
            inDismissZone = false;
            currentRadius = (int) Math.max(maxRadius * (1 - distance * 1.0f / dismissThreshold), ScreenUtil.dpToPx(context, 2));
        }
    }

    private void setLayoutSize(View view, int newWidth, int newHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // When the view has no params yet, originalLayoutParams is used instead.
        if (params == null) params = originalLayoutParams;
        params.width = newWidth;
        params.height = newHeight;
        // This goes through the overridden setLayoutParams, so every size change also re-runs
        // updateAnchor.
        view.setLayoutParams(params);
    }

    private void animateRadius(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentRadius, maxRadius);
        // Both the update listener and the end listener receive this view.
        animator.addUpdateListener(new FlagPositionListener(this));
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new FlagClearListener(this));
        animator.setDuration(duration);
        animator.start();
    }

}
