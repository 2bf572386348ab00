/*
 * Draws a right-pointing chevron: two lines from the top-left and bottom-left corners that meet at
 * the middle of the right edge.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alterel.snapshare.R;

public class ArrowView extends View {
    private Paint paint = new Paint(1);

    public ArrowView(Context context) {
        super(context);
        this.paint.setColor(context.getResources().getColor(R.color.dividerColorNavi));
        this.paint.setStrokeWidth(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rounds the midpoint to the nearest pixel: a height of 25 gives 12.5 + 0.5, truncated to
        // 13.
        int height = (int) ((((float) getHeight()) / 2.0f) + 0.5d);
        canvas.drawLine(0.0f, 0.0f, (float) getWidth(), (float) height, this.paint);
        canvas.drawLine((float) getWidth(), (float) height, 0.0f, (float) getHeight(), this.paint);
    }
}
