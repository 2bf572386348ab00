/*
 * Full-screen popup that shows a file-type picker over a blurred snapshot of the activity.
 * measureScreen sizes the popup and records the top of the visible frame; until it runs,
 * visibleTop stays 0. showAtAnchor inflates fresh content, posts staggered runnables for the
 * children and shows the window. animateChildrenIn posts the SlideOutRunnable sequence and a
 * dismissal runnable. Picking an item starts FileManagerActivity for a result and then dismisses
 * the popup.
 */
package com.norrevel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alterel.snapshare.R;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.ui.blur.BlurUtil;
import com.norrevel.util.LogUtils;

public class MoreWindow extends PopupWindow implements View.OnClickListener
{
    private String tag = MoreWindow.class.getSimpleName();

    private int visibleTop;

    Activity activity;

    RelativeLayout contentView;

    private int screenWidth;

    private int screenHeight;

    private Bitmap decorCache = null;

    private Bitmap blurredBitmap = null;

    /**
     * Binds to the Looper of the constructing thread, so the window must be built on a thread that
     * has one, such as the main thread.
     */
    private Handler handler = new Handler();

    public MoreWindow(Activity activity)
    {
        this.activity = activity;
    }

    public void measureScreen()
    {
        Window window = activity.getWindow();
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        visibleTop = frame.top;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        setWidth(screenWidth);
        setHeight(screenHeight);
    }

    /**
     * The first call snapshots the decor view and keeps the blurred result; later calls return
     * that same bitmap, so a second show reuses the old snapshot.
     */
    private Bitmap blurBackground()
    {
        if (blurredBitmap != null)
        {
            return blurredBitmap;
        }
        long time = System.currentTimeMillis();
        View contentView = activity.getWindow().getDecorView();
        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache(true);
        decorCache = contentView.getDrawingCache();
        float radius = 8f;
        // Drawing at 1/8 scale shrinks the image before blurring, so a 1080 x 1920 decor becomes a
        // 135 x 240 bitmap; the filter flag smooths the downscale.
        float scale = 1f / radius;
        blurredBitmap = Bitmap.createBitmap((int) (decorCache.getWidth() / radius),
                (int) (decorCache.getHeight() / radius), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(decorCache, 0, 0, paint);
        int blurRadius = 10;
        blurredBitmap = BlurUtil.blur(blurredBitmap, blurRadius, true);
        Log.i(tag, "blur time is:" + (System.currentTimeMillis() - time));
        return blurredBitmap;
    }

    public void showAtAnchor(View anchor, int yOffset)
    {
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.select_view,
                null);
        setContentView(contentView);
        ImageView close = (ImageView) contentView.findViewById(R.id.select_close);
        close.setOnClickListener(new MoreWindowClickListener(this));
        animateChildrenOut(contentView);
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurBackground()));
        setOutsideTouchable(true);
        setFocusable(true);
        // The anchor only supplies the window; placement comes from Gravity.BOTTOM with visibleTop
        // as the y offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, visibleTop);
    }

    private void animateChildrenOut(ViewGroup contentView)
    {
        // Children are walked from last to first. The close icon gets a rotation runnable; every
        // other child is hidden and given a runnable delayed by (count - i - 1) * 30 ms. With five
        // children, the last starts at 0 ms and the first at 120 ms.
        for (int i = contentView.getChildCount() - 1; i >= 0; i--)
        {
            final View child = contentView.getChildAt(i);
            if (child.getId() == R.id.select_close)
            {
                handler.post(new RotateIconRunnable(this, child));
            } else
            {
                if (child.getId() == R.id.select_image)
                {
                    LogUtils.logInfo("snapshare-dev", "select image");
                }
                child.setOnClickListener(this);
                child.setVisibility(View.INVISIBLE);
                int delayMillis = 30;
                handler.postDelayed(new SlideInRunnable(this, child), (contentView.getChildCount() - i
                        - 1)
                        * delayMillis);
            }
        }
    }

    final void animateChildrenIn(ViewGroup contentView)
    {
        // Uses the same delay formula, so the last child again moves first. Dismissal is tied to
        // the select_image child at 80 + (count - i) * 30 ms: with six children and select_image
        // at index 1, its slide is posted at 120 ms and the dismissal at 230 ms. Without that
        // child, no dismissal is posted here.
        for (int i = 0; i < contentView.getChildCount(); i++)
        {
            final View child = contentView.getChildAt(i);
            if (child.getId() != R.id.select_close)
            {
                child.setOnClickListener(this);
                int delay = (contentView.getChildCount() - i - 1) * 30;
                handler.postDelayed(new SlideOutRunnable(this, child), delay);
                if (child.getId() == R.id.select_image)
                {
                    int delayDismiss = 50 + 30 + (contentView.getChildCount() - i) * 30;
                    handler.postDelayed(new MoreWindowDismissRunnable(this), delayDismiss);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each item passes 16 and its own third argument, and the cast needs the activity to be a
        // BaseActivity. Unlisted ids do nothing, and the close icon has its own listener, so it
        // never reaches this method.
        switch (v.getId())
        {
        case R.id.select_image:
            FileManagerActivity.startForResult((BaseActivity) activity, 16, 1);
            dismiss();
            break;
        case R.id.select_video:
            FileManagerActivity.startForResult((BaseActivity) activity, 16, 3);
            dismiss();
            break;
        case R.id.select_music:
            FileManagerActivity.startForResult((BaseActivity) activity, 16, 2);
            dismiss();
            break;
        case R.id.select_apk:
            FileManagerActivity.startForResult((BaseActivity) activity, 16, 0);
            dismiss();
            break;
        }
    }

}
