package com.norrevel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.norrevel.ui.blur.BlurUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes blurred snapshots of a screen and keeps them by key until release, so a page can show
 * the screen it came from, blurred, as its background.
 */
public class BlurImageLoader {
    private static final int SCALE = 8;
    private static final int BLUR_RADIUS = 10;
    private static BlurImageLoader instance;

    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private int alpha = 255;

    public static synchronized BlurImageLoader getInstance() {
        if (instance == null)
            instance = new BlurImageLoader();
        return instance;
    }

    /** Drops the kept images. */
    public static synchronized void release() {
        if (instance != null)
            instance.cache.clear();
        instance = null;
    }

    /** The opacity (0-255) the images are shown with. */
    public BlurImageLoader setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Blurs a snapshot of the activity's window (once per key), then tells callback. A window
     * not laid out yet gives no image.
     */
    public void loadBackground(Activity activity, String key, LoadCallback callback) {
        if (!cache.containsKey(key)) {
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                // Drawn at 1/8 size: the blur costs little and looks the same.
                Bitmap small = Bitmap.createBitmap(Math.max(1, decor.getWidth() / SCALE),
                        Math.max(1, decor.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(small);
                canvas.scale(1f / SCALE, 1f / SCALE);
                decor.draw(canvas);
                cache.put(key, BlurUtil.blur(small, BLUR_RADIUS, true));
            }
        }
        if (callback != null)
            callback.onLoaded();
    }

    /** Shows the image kept under key in view (an ImageView's image, else its background). */
    public void load(String key, View view) {
        Bitmap bitmap = cache.get(key);
        if (bitmap == null || view == null)
            return;
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        drawable.setAlpha(alpha);
        drawable.setFilterBitmap(true);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }
}
