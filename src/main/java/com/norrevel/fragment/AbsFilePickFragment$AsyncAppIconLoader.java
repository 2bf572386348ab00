package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.alterel.snapshare.cache.MediaScanner;

import java.lang.ref.WeakReference;

/**
 * 异步应用图标加载器
 */
public class AbsFilePickFragment$AsyncAppIconLoader extends AsyncTask {

    /**
     * The view is held weakly so a pending load does not keep a discarded row alive.
     */
    protected WeakReference imageRef;
    protected Bitmap defaultBitmap;
    protected int tag;
    protected boolean recyclePrevious;
    protected String filePath;

    public AbsFilePickFragment$AsyncAppIconLoader(ImageView imageView, Bitmap defaultBmp, boolean enablePreviousRecycle, String filePath) {
        if (imageView == null) {
            throw new NullPointerException();
        }
        imageRef = new WeakReference(imageView);
        // The view tag must be an Integer, or unboxing fails. This snapshot is compared later to
        // detect that the row was rebound.
        tag = (Integer) imageView.getTag();
        defaultBitmap = defaultBmp;
        recyclePrevious = enablePreviousRecycle;
        this.filePath = filePath;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadIcon((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showIcon((Bitmap) result);
    }

    protected Bitmap loadIcon(Void... params) {
        Bitmap result = null;
        ImageView imageView = (ImageView) imageRef.get();
        // Loading is skipped when the view is gone or already shows another position.
        if (imageView != null && tag == ((Integer) imageView.getTag()).intValue()) {
            // Only APK files get an icon. Any other type leaves the result null, which shows the
            // default bitmap.
            if ("application/vnd.android.package-archive".equals(MediaScanner.getInstance().getMimeType(filePath))) {
                result = MediaScanner.getInstance().getApkIcon(filePath);
            }
        }
        return result;
    }

    protected void showIcon(Bitmap result) {
        ImageView imageViewReference = (ImageView) imageRef.get();
        if (imageViewReference != null) {
            int currIndex = (Integer) imageViewReference.getTag();
            // Nothing is set when the tag changed; the newer load owns the view.
            if (result == null && currIndex == tag) {
                imageViewReference.setImageBitmap(defaultBitmap);
            } else if (result != null && currIndex == tag) {
                imageViewReference.setImageBitmap(result);
                imageViewReference.setBackgroundDrawable(null);
            }
        }
    }
}
