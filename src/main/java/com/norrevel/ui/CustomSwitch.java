/*
 * Draws a two-state switch as a rounded track with a circular knob at one end, and flips it on
 * each touch-down. The constructor reads colors and sizes from styled attributes by position. init
 * registers the view as its own touch listener and global layout listener. onGlobalLayout derives
 * the track rectangle and knob position from the view size and padding, and onDraw recomputes the
 * knob position from the checked flag on every frame. isChecked, setChecked and the touch handler
 * all share the private checked field.
 */
package com.norrevel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.alterel.snapshare.R;
import com.alterel.snapshare.StyleableIds;

public class CustomSwitch extends CompoundButton implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Paint paint;
    /**
     * Starts true, so a switch that never gets setChecked is drawn with the knob at the end of the
     * track in the active colors.
     */
    private boolean checked = true;

    private int width;
    private int height;
    private float paddingStart;
    private float endX;

    private float circleRadius = 0;
    private float circleX = 0;
    private float circleY = 0;
    private RectF trackRect;

    int activeColor;
    int inactiveColor;
    int lineHeight;
    int lineWidth;
    int activeCircleColor;
    int inactiveCircleColor;


    OnCheckedChangeListener checkedListener;

    /**
     * This constructor reads no attributes, so the colors, line sizes and circleRadius keep their
     * field defaults of 0 unless assigned later.
     */
    public CustomSwitch(Context context) {
        super(context);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by position 0 to 6 in the CUSTOM_SWITCH array; the dimension fallbacks
        // come from the app's dimension resources.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CUSTOM_SWITCH);
        activeColor = typedArray.getColor(0, Color.parseColor("#FF2FA0F6"));
        inactiveColor = typedArray.getColor(1, Color.parseColor("#34495E"));

        lineHeight = typedArray.getDimensionPixelSize(2, (int) getResources().getDimension(R.dimen.line_height));
        lineWidth = typedArray.getDimensionPixelSize(3, (int) getResources().getDimension(R.dimen.line_width));
        activeCircleColor = typedArray.getColor(4, Color.parseColor("#FF2FA0F6"));
        inactiveCircleColor = typedArray.getColor(5, Color.parseColor("#34495E"));

        // This radius may be reduced in onGlobalLayout if the knob would not fit in the view's
        // height.
        circleRadius = typedArray.getDimensionPixelSize(6, (int) getResources().getDimension(R.dimen.circle_radius));


        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnTouchListener(this);
        // Width and height are unknown in the constructor, so all geometry is computed when a
        // layout pass completes, and again after each later pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onGlobalLayout() {


        width = getWidth();
        height = getHeight();
        // Caps the knob so it fits vertically: a radius of 30 in a 40 px tall view becomes 40 / 2
        // = 20, using integer division.
        if (circleRadius * 2 > height) {
            circleRadius = height / 2;
        }
        paddingStart = getPaddingLeft();
        // Example: lineWidth 100, left padding 10, radius 15 and right padding 5 give endX 90. The
        // track then runs from 25 to 75, and the knob centre sits at 75 when checked or 25 when
        // not.
        endX = lineWidth + paddingStart - circleRadius - getPaddingRight();
        // The track is lineHeight tall and centred vertically with integer division; height 40 and
        // lineHeight 10 give top 15 and bottom 25.
        trackRect = new RectF(paddingStart + circleRadius, (height - lineHeight) / 2, endX - circleRadius, (height + lineHeight) / 2);

        if (checked) {
            circleX = endX - circleRadius;
            // This is the track's vertical centre; for height 40 and lineHeight 10, (40 - 10) / 2
            // + 10 / 2 = 20.
            circleY = (height - lineHeight) / 2 + lineHeight / 2;
        } else {
            circleX = (float) (paddingStart + circleRadius);
            circleY = (height - lineHeight) / 2 + lineHeight / 2;

        }

        Log.d("devlog", "height " + height + "width" + width + "startPOs " + paddingStart + " endpos" + endX + "radius " + circleRadius);
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Recomputes the knob position from checked on every frame, so setChecked and the touch
     * handler only need to flip the flag and invalidate. This relies on onGlobalLayout having
     * already built trackRect.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (checked) {

            circleX = endX - circleRadius;
            circleY = (height - lineHeight) / 2 + lineHeight / 2;
            paint.setColor(activeColor);

            // The track corner radius is a fixed 10 px in both states.
            canvas.drawRoundRect(trackRect, 10, 10, paint);

            paint.setColor(activeCircleColor);

            canvas.drawCircle(circleX, circleY, circleRadius, paint);
            Log.d("devlog", "checked circlePointCx" + circleX + "circlePointCy" + circleY + " radius" + circleRadius + "rect" + trackRect.left + " " + trackRect.top);

        } else {
            circleX = (float) (paddingStart + circleRadius);
            circleY = (height - lineHeight) / 2 + lineHeight / 2;
            paint.setColor(inactiveColor);
            canvas.drawRoundRect(trackRect, 10, 10, paint);

            paint.setColor(inactiveCircleColor);

            canvas.drawCircle(circleX, circleY, circleRadius, paint);

            Log.d("devlog", "unchked circlePointCx" + circleX + "circlePointCy" + circleY + " radius" + circleRadius + "rect" + trackRect.left + " " + trackRect.top);

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getX();
        // Only ACTION_DOWN toggles. Returning true consumes the move and up events too, so one
        // press flips the state exactly once, and the listener is told before the redraw.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                    checked = ! checked;
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(this, checked);
                    }
                        invalidate();


                break;
        }
        return true;
    }


    /**
     * Changes the state and redraws without notifying checkedListener, unlike the touch path.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
