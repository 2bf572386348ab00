/*
 * Draws a first-run overlay over the whole window that dims everything except a circular hole over
 * a target view, with an optional tip view placed around the hole. show() returns early if the
 * stored flag says the guide was already shown. Otherwise it attaches GuideLayoutListener to the
 * target and adds this view to the Activity's decor view. addTip, computeRadius and onDraw read
 * the package-visible targetLocation, holeRadius and hasTarget, which this class never assigns
 * itself. reset() removes the children and clears GuideBuilder's static references.
 */
package com.norrevel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alterel.snapshare.R;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.LogUtils;

public class GuideView extends RelativeLayout {
    private final String simpleName = getClass().getSimpleName();
    private Context context;
    private View tipView;
    private int maskColor;
    private GuidePosition position;

    int[] tipLocation;
    private int offsetX;
    private int offsetY;

    int[] targetLocation;
    View targetView;
    int holeRadius;

    boolean hasTarget;
    private Paint paint;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private PorterDuffXfermode clearMode;

    public GuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public GuideView(Context context) {
        this(context, null);
    }

    public void setPosition(GuidePosition position) {
        this.position = position;
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setTarget(View target) {
        this.targetView = target;
    }

    private void init() {
    }

    /**
     * Stores the flag that checkShown reads, so the guide keeps showing on each show() call until
     * this is called.
     */
    public void markShown() {
        SettingsStore.getInstance(context).setFirstShowGuide(true);
    }

    private boolean checkShown() {
        return SettingsStore.getInstance(context).isFirstShowGuide();
    }


    public void show() {
        if (checkShown()) {
            LogUtils.logInfo("snapshare-dev", "HAS SHOWN");
            return;
        }
        if (targetView != null)
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
        setBackgroundResource(R.color.transparent);
        // Requires an Activity context, because the decor view is cast to FrameLayout and the
        // overlay is added directly to it.
        FrameLayout parent = (FrameLayout) ((Activity)context).getWindow().getDecorView();
        parent.addView(this);
    }

    /**
     * By default the tip goes 10 px below the bottom of the hole; when a position is set its case
     * replaces those margins. Nothing is added if tipView is null.
     */
    final void addTip() {
        RelativeLayout tipWrapper = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, targetLocation[1] + holeRadius + 10, 0, 0);
        if (tipView != null) {
            if (position != null) {
                int screenWidth = ScreenUtil.getScreenWidth(context);
                int screenHeight = ScreenUtil.getScreenHeight(context);
                // These are the hole's bounds; a centre of (200, 300) with radius 50 gives left
                // 150, right 250, top 250 and bottom 350.
                int left = targetLocation[0] - holeRadius;
                int right = targetLocation[0] + holeRadius;
                int top = targetLocation[1] - holeRadius;
                int bottom = targetLocation[1] + holeRadius;
                switch (position) {
                    case TOP:
                        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        // With bottom gravity, the top margin of top - screenHeight and the bottom
                        // margin of screenHeight - top bring the tip's bottom up to the hole's
                        // top. For screenHeight 1920 and top 250, the margins are -1670 and 1670.
                        layoutParams.setMargins(this.offsetX, this.offsetY - screenHeight + top, 0 - this.offsetX, screenHeight - top - this.offsetY);
                        break;
                    case RIGHT:
                        // Puts the tip's top-left at the hole's top-right, plus the offsets; the
                        // right and bottom margins are the negatives of the left and top.
                        layoutParams.setMargins(this.offsetX + right, this.offsetY + top, -right - this.offsetX, -top - this.offsetY);
                        break;
                    case BOTTOM:
                        this.setGravity(Gravity.CENTER_HORIZONTAL);
                        layoutParams.setMargins(this.offsetX, this.offsetY + bottom, -this.offsetX, -bottom - this.offsetY);
                        break;
                    case LEFT:
                        this.setGravity(Gravity.RIGHT);
                        layoutParams.setMargins(this.offsetX - screenWidth + left, this.offsetY + top, screenWidth - left - this.offsetX, -top - this.offsetY);
                        break;
                    case LEFT_TOP:
                        this.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        layoutParams.setMargins(this.offsetX - screenWidth + left, this.offsetY - screenHeight + top, screenWidth - left - this.offsetX, screenHeight - top - this.offsetY);
                        break;
                    case RIGHT_TOP:
                        this.setGravity(Gravity.BOTTOM);
                        layoutParams.setMargins(this.offsetX + right, this.offsetY - screenHeight + top, -right - this.offsetX, screenHeight - top - this.offsetY);
                        break;
                    case LEFT_BOTTOM:
                        this.setGravity(Gravity.RIGHT);
                        layoutParams.setMargins(this.offsetX - screenWidth + left, this.offsetY + bottom, screenWidth - left - this.offsetX, -bottom - this.offsetY);
                        break;
                    case RIGHT_BOTTOM:
                        layoutParams.setMargins(this.offsetX + right, this.offsetY + bottom, -right - this.offsetX, -bottom - this.offsetY);
                        break;
                    default:
                        break;
                }
            } else {
                // With no position, only the offsets apply, and they replace the default
                // below-the-hole margin.
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(this.offsetX, this.offsetY, -this.offsetX, -this.offsetY);
            }
            tipWrapper.setLayoutParams(layoutParams);
            tipWrapper.requestLayout();
            tipWrapper.addView(tipView);
            this.addView(tipWrapper);
        }
    }

    private int[] measureTarget() {
        int[] wh = {-1, -1};
        if (hasTarget) {
            wh[0] = targetView.getWidth();
            wh[1] = targetView.getHeight();
            LogUtils.logInfo("snapshare-dev", " TARGET W: H:" + wh[0] + "    " + wh[1]);
        }
        return wh;
    }


    /**
     * Half the target's diagonal, so the circle covers its corners: 100 x 60 gives sqrt(13600) /
     * 2, about 58. The result is -1 when there is no target.
     */
    final int computeRadius() {
        int radius = -1;
        if (hasTarget) {
            int[] wh = measureTarget();
            int w = wh[0];
            int h = wh[1];
            radius = (int) (Math.sqrt(w * w + h * h) / 2.0);
        }
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetView != null) {
            // The mask bitmap is created once at the first draw, sized to the canvas, and reused
            // after that.
            if (maskBitmap == null) {
                maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                maskCanvas = new Canvas(maskBitmap);
            }
            Paint maskPaint = new Paint();
            if (maskColor != 0) {
                maskPaint.setColor(maskColor);
            } else {
                maskPaint.setColor(getResources().getColor(R.color.shadow));
            }
            // Each frame repaints the whole mask, using maskColor or the shadow color when
            // maskColor is 0, before the hole is cut.
            maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), maskPaint);
            if (paint == null)
                paint = new Paint();
            // CLEAR mode makes the circle erase mask pixels, which leaves a transparent hole over
            // the target.
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            paint.setXfermode(clearMode);
            paint.setColor(getResources().getColor(R.color.Red_800));
            paint.setAntiAlias(true);
            // The hole is cut only once targetLocation has been set.
            if (targetLocation != null)
                maskCanvas.drawCircle(targetLocation[0], targetLocation[1], holeRadius, paint);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }
    }


    public void reset() {
        this.removeAllViews();
        GuideBuilder.guideView = null;
        GuideBuilder.instance = null;
    }
}
