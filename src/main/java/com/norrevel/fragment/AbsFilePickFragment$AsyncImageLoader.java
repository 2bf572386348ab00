package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.DebugLog;
import com.norrevel.activity.ActionCallback;

import java.lang.ref.WeakReference;

/**
 * 异步图片加载器
 */
public class AbsFilePickFragment$AsyncImageLoader extends AsyncTask {

    protected final int tag;
    protected WeakReference imageRef;
    protected Bitmap defaultBitmap;
    protected int maxArea;
    /**
     * Empty by default. A bitmap whose hashCode matches an entry is never recycled.
     */
    protected int[] keptHashes = new int[]{};
    protected ActionCallback listener;
    /**
     * When set, the decoded image is clipped to this nine-patch's shape.
     */
    protected Bitmap maskBitmap;
    protected String filePath;
    protected boolean recyclePrevious;

    public AbsFilePickFragment$AsyncImageLoader(ImageView imageView, Bitmap defaultBmp,
                            boolean enablePreviousRecycle, String filePath) {
        if (imageView == null) {
            throw new NullPointerException();
        }
        imageRef = new WeakReference(imageView);
        tag = (Integer) imageView.getTag();
        defaultBitmap = defaultBmp;
        recyclePrevious = enablePreviousRecycle;
        this.filePath = filePath;
    }

    /**
     * maxArea stays 0 unless this is called. Example: 200x200 gives 40000 pixels for the sample
     * size.
     */
    public void setMaxArea(int maxWidth, int maxHeight) {
        maxArea = maxWidth * maxHeight;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeImage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Bitmap) result);
    }

    protected Bitmap decodeImage(Void... params) {
        Bitmap result = null;
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null && tag == ((Integer) imageView.getTag()).intValue()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An empty path yields defaultBitmap, which recycleIfUnused always spares.
            if (TextUtils.isEmpty(filePath)) {
                result = defaultBitmap;
            } else {
                final int scale = SnapShareUtils.calcInSampleSize(filePath, maxArea);
                options.inSampleSize = scale;
                result = BitmapFactory.decodeFile(filePath, options);
                if (maskBitmap != null) {
                    result = applyMask(maskBitmap, result);
                }
            }
        }
        return result;
    }

    protected void showResult(Bitmap result) {
        ImageView imageView = (ImageView) imageRef.get();
        // The view is gone, so nothing will draw these bitmaps; they are recycled unless kept.
        if (imageView == null) {
            recycleIfUnused(result);
            if (maskBitmap != null) {
                recycleIfUnused(maskBitmap);
            }
            return;
        }

        // A null result shows the default before the tag is checked.
        if (result == null && defaultBitmap != null && !defaultBitmap.isRecycled()) {
            imageView.setImageBitmap(defaultBitmap);
            return;
        }
        final int currIndex = (Integer) imageView.getTag();
        // The row was rebound while decoding, so this bitmap is dropped and the newer task sets
        // the image.
        if (currIndex != tag) {//如果当前加载的不是要显示的bitmap，释放掉当前解析出来的bitmap,减少异步加载GC
            DebugLog.logMessage("currIndex != index");
            recycleIfUnused(result);
            if (maskBitmap != null) {
                recycleIfUnused(maskBitmap);
            }
            return;
        }
        // The old bitmap is taken before the swap and recycled only after the view holds the new
        // one, so the view never draws a recycled bitmap.
        Bitmap previousBitmap = null;
        if (recyclePrevious && imageView.getDrawable() != null) {
            if (BitmapDrawable.class.isInstance(imageView.getDrawable())) {
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                previousBitmap = drawable.getBitmap();
            }
        }
        imageView.setImageBitmap(result);
        imageView.setBackgroundDrawable(null);

        recycleIfUnused(previousBitmap);

        if (listener != null) {//图片显示后回调
            listener.onAction();
        }
    }

    /**
     * The default bitmap and any bitmap listed in keptHashes are matched by hashCode and left
     * alone.
     */
    protected void recycleIfUnused(Bitmap result) {
        if (result == null || result.isRecycled()) {
            return;
        }
        if (defaultBitmap != null && defaultBitmap.hashCode() == result.hashCode()) {
            return;
        }
        for (int hashCode : keptHashes) {
            if (hashCode == result.hashCode()) {
                return;
            }
        }
        result.recycle();
    }

    /**
     * The output is ARGB_8888 at bmp's size. The mask must carry a nine-patch chunk. SRC_IN keeps
     * the source only where the mask drew pixels.
     */
    public Bitmap applyMask(Bitmap mask, Bitmap bmp) {
        if (null == bmp) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        final Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(roundBitmap);
        final Paint paint = new Paint();
        final Rect bmpRect = new Rect(0, 0, w, h), maskRect = new Rect(0, 0, w, h);

        paint.setAntiAlias(true);

        // Draw mask image
        NinePatch patch = new NinePatch(mask, mask.getNinePatchChunk(), null);
        patch.draw(canvas, bmpRect);

        // Draw source bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Both rects cover the whole bitmap, so the source is drawn 1:1 onto the mask.
        canvas.drawBitmap(bmp, maskRect, bmpRect, paint);

        return roundBitmap;
    }
}
