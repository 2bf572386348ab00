/*
 * Loads images into ImageViews through the shared ImageLoader singleton and writes bitmaps to
 * files on disk. The display methods build DisplayOptions with memory caching on, disk caching
 * off, exact scaling and a placeholder resource, then go through displayImageInternal, which
 * initialises the loader on first use, so callers need no setup step. Two save methods either work
 * on the calling thread and return the absolute path, or, when given a PathCallback, start a
 * background task and return null at once, with the path delivered later to the callback. Avatars
 * saved in the cache "head" folder are read back by displayAvatar by file name.
 */
package com.norrevel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.imageloader.utils.StorageUtils;
import com.norrevel.imageloader.core.DisplayOptions;
import com.norrevel.imageloader.core.DisplayOptionsBuilder;
import com.norrevel.imageloader.core.ImageLoader;
import com.norrevel.imageloader.core.ImageLoaderConfig;
import com.norrevel.imageloader.core.ImageLoaderConfigBuilder;
import com.norrevel.imageloader.core.assist.ImageLoadingListener;
import com.norrevel.imageloader.core.assist.ImageScaleType;
import com.norrevel.imageloader.core.display.BitmapDisplayer;
import com.norrevel.imageloader.core.download.DiskCache;
import com.norrevel.imageloader.core.download.ImageScheme;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils
{

    /**
     * Checks first so repeated calls do not initialise the shared singleton again.
     */
    public static void initImageLoaderIfNeeded()
    {
        if (!ImageLoader.getInstance().isInitialized())
            initImageLoader();
    }

    /**
     * 释放imageLoader
     */
    public static void destroyImageLoader() 
    {
        // Only destroys a loader that was initialised, so calling this twice, or before any image
        // was shown, does nothing.
        if (ImageLoader.getInstance().isInitialized())
            ImageLoader.getInstance().destroy();
    }

    /**
     * 显示图片
     */
    public static void displayImage(ImageView imageView, String uri, ImageScheme scheme) 
    {
        // Initialises here because this overload calls the singleton directly instead of going
        // through displayImageInternal, which does its own check.
        initImageLoaderIfNeeded();
        ImageLoader.getInstance().displayImage(imageView, uri, scheme);
    }

    /**
     * ImageLoader加载图片
     */
    public static void displayImageWithOptions(String uri, ImageView imageView, ImageScheme scheme, int resId,
                                               boolean diplayImageFadeIn, int roundRadius, ImageLoadingListener listener)
    {
        int defaultIcon = resId;
        // A scheme wraps the uri only when the uri is empty or does not already match it, so a uri
        // that already carries the scheme is not wrapped twice.
        if (scheme != null && (TextUtils.isEmpty(uri) || !scheme.matches(uri)))
            uri = scheme.wrap(uri);
        // All options set here keep decoded bitmaps in memory only, never on disk, scale EXACTLY,
        // and show resId while loading, for an empty uri and on failure.
        DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
        // With fade-in requested a BitmapDisplayer is attached to the options.
        if (diplayImageFadeIn) {
            optionsBuilder.cacheInMemory(true)
                    .displayer(new BitmapDisplayer()).cacheOnDisk(false).scaleType(ImageScaleType.EXACTLY);
            optionsBuilder.imageOnLoading(defaultIcon);
            optionsBuilder.imageForEmptyUri(defaultIcon);
            optionsBuilder.imageOnFail(defaultIcon);
            displayImageInternal(uri, imageView, optionsBuilder.build(), listener);
        }else {
            optionsBuilder.cacheInMemory(true).cacheOnDisk(false).scaleType(ImageScaleType.EXACTLY);
        }

        optionsBuilder.imageOnLoading(defaultIcon);
        optionsBuilder.imageForEmptyUri(defaultIcon);
        optionsBuilder.imageOnFail(defaultIcon);
        displayImageInternal(uri, imageView, optionsBuilder.build(), listener);
    }

    public static void displayApkIcon(String uri, ImageView imageView, ApplicationInfo appInfo, ImageLoadingListener listener)
    {
        // Wraps the path with the APK scheme and hands appInfo to the loader as extra info; the
        // default apk icon covers loading, an empty uri and failure.
        uri = ImageScheme.APK.wrap(uri);
        DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
        optionsBuilder.cacheInMemory(true).cacheOnDisk(false).scaleType(ImageScaleType.EXACTLY).extraInfo(appInfo);

        optionsBuilder.imageOnLoading(R.drawable.ico_apk_default);
        optionsBuilder.imageForEmptyUri(R.drawable.ico_apk_default);
        optionsBuilder.imageOnFail(R.drawable.ico_apk_default);
        displayImageInternal(uri, imageView, optionsBuilder.build(), listener);
    }


    /**
     * Returns null for a null bitmap or whenever a callback is given; in the callback case
     * SavePhotoTask runs on a new thread named save_photo_thread, writes a top-left square crop
     * instead of the scaled image made below, and reports the path through the callback.
     */
    public static String saveBitmapToFile(Bitmap originBmp, String url, String ext, PathCallback callback)
    {
        if(originBmp == null)
            return null;
        else if(callback == null)
        {
            // Creates CACHE_DIR and then its head subfolder one level at a time, since mkdir makes
            // only the last level; the file is named url plus ext and any existing file of that
            // name is deleted first.
            File dir = new File(ShareConfig.CACHE_DIR);
            if(!dir.exists())
                dir.mkdir();
            dir = new File(ShareConfig.CACHE_DIR, "head");
            if(!dir.exists())
                dir.mkdir();
            File file = new File(dir, url + ext);
            if(file.exists())
                file.delete();
            // The output is a square whose side is the larger bitmap side capped at 36dp, so
            // non-square input is stretched: a 200x100 bitmap on a density 3 screen gives min(200,
            // 108) = 108 and is saved as 108x108.
            int srcSize = Math.max(originBmp.getWidth(), originBmp.getHeight());
            int tarSize = ScreenUtil.dpToPx(BeeApplication.appContext, 36F);
            if(srcSize > tarSize)
                srcSize = tarSize;
            Bitmap scaledBmp = Bitmap.createScaledBitmap(originBmp, srcSize, srcSize, true);
            try
            {
                if(!scaledBmp.isRecycled())
                {
                    FileOutputStream fos = new FileOutputStream(file);
                    // Written as JPEG at quality 90; a stream error is printed and the method
                    // falls through to return null.
                    scaledBmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    return file.getAbsolutePath();
                } else
                {
                    return null;
                }
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return null;
        } else
        {
            (new Thread(new SavePhotoTask(url, ext, originBmp, callback), "save_photo_thread")).start();
            return null;
        }
    }

    /**
     * Returns without drawing for a null view or a negative markId. markId 100 means a saved
     * avatar: an empty path shows the default drawable, otherwise CACHE_DIR/head/<avatarPath>.jpg
     * is loaded, the name saveBitmapToFile produces for url avatarPath and ext .jpg. Any other
     * markId indexes BUTTON_IDS, and an index at or past its end falls back to the default
     * drawable.
     */
    public static void displayAvatar(ImageView imageView, int markId, String avatarPath, boolean fadeIn)
    {
        if(imageView == null || markId < 0)
            return;
        if(markId == 100) {
            if (TextUtils.isEmpty(avatarPath)) {
                ImageUtils.displayImageWithOptions(2130837680 + "", imageView, ImageScheme.DRAWABLE,
                        R.drawable.ico_avater_default, fadeIn, 0, null);
            } else {
                ImageUtils.displayImageWithOptions(ShareConfig.CACHE_DIR + "/head/" + avatarPath + ".jpg", imageView,
                        ImageScheme.FILE, R.drawable.ico_avater_default, fadeIn, 0, null);
            }
        } else {
            if(markId >= ShareConfig.BUTTON_IDS.length) {
                ImageUtils.displayImageWithOptions(2130837680 + "", imageView, ImageScheme.DRAWABLE,
                        R.drawable.ico_avater_default, fadeIn, 0, null);
            }else {
                ImageUtils.displayImageWithOptions(ShareConfig.BUTTON_IDS[markId] + "", imageView, ImageScheme.DRAWABLE,
                        R.drawable.ico_avater_default, fadeIn, 0, null);
            }
        }
    }

    /**
     * Caps decoded image size at half the screen in each dimension, for example 540x960 on a
     * 1080x1920 display, and attaches a DiskCache built from the application's base context.
     */
    private static void initImageLoader()
    {
        Context context = BeeApplication.getInstance().getBaseContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ImageLoaderConfigBuilder builder = new ImageLoaderConfigBuilder(context);
        ImageLoaderConfig imageLoaderConfig = builder.maxImageSize(screenWidth / 2, screenHeight / 2)
                .diskCache(new DiskCache(context))
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    /**
     * Does nothing without options or a view. A null or empty uri skips the loader and sets the
     * options' drawable straight on the view; otherwise the loader is initialised on demand and,
     * when the options carry no scale type, the view's own scale type is copied into them before
     * loading.
     */
    private static void displayImageInternal(String uri,
                                             ImageView imageView, DisplayOptions options, ImageLoadingListener listener)
    {
        if(options == null || imageView == null)
            return;
        if(uri == null || uri.equals(""))
        {
            imageView.setImageDrawable(options.getDrawable(imageView.getResources()));
        } else
        {
            if(!ImageLoader.getInstance().isInitialized())
                initImageLoader();
            if(options.getScaleType() == null)
                options.setScaleType(imageView.getScaleType());
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        }
    }

    /**
     * Writes into the thumbnail directory from StorageUtils. On the calling thread it crops the
     * top-left square whose side is the shorter bitmap side capped at 36dp: a 300x200 bitmap at
     * density 2 gives min(72, 200) = 72, a 72x72 crop. With a callback, SaveCroppedPhotoTask crops
     * the full shorter side on a new thread and this returns null.
     */
    public static String saveBitmapToCache(Context context, Bitmap originBmp, String url, String ext, PathCallback callback)
    {
        if(originBmp == null)
            return null;
        File imgCacheDir = StorageUtils.getThumbnailDir(context);
        if(callback == null)
        {
            File file = new File(imgCacheDir.getAbsolutePath(), url + ext);
            if(file.exists())
                file.delete();
            int originSize = Math.min(originBmp.getWidth(), originBmp.getHeight());
            int shortLen = ScreenUtil.dpToPx(BeeApplication.appContext, 36F);
            shortLen = Math.min(shortLen, originSize);
            Bitmap outputBmp = Bitmap.createBitmap(originBmp, 0, 0, shortLen, shortLen);
            try
            {
                if(!outputBmp.isRecycled())
                {
                    FileOutputStream fos = new FileOutputStream(file);
                    outputBmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    return file.getAbsolutePath();
                } else
                {
                    return null;
                }
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return null;
        } else
        {
            (new Thread(new SaveCroppedPhotoTask(imgCacheDir, url, ext, originBmp, callback), "save_photo_thread")).start();
            return null;
        }
    }

    /**
     * Copies the whole bitmap with createBitmap and writes it in the given format at quality 90 to
     * path, replacing any existing file; returns the absolute path, or null for a null bitmap, a
     * recycled copy or a write error.
     */
    public static String saveBitmapAs(Bitmap originBmp, String path, android.graphics.Bitmap.CompressFormat fmt)
    {
        if(originBmp == null)
        {
            return null;
        } else
        {
            File file = new File(path);
            if(file.exists())
                file.delete();
            Bitmap outputBmp = Bitmap.createBitmap(originBmp, 0, 0, originBmp.getWidth(), originBmp.getHeight());
            try
            {
                if(!outputBmp.isRecycled())
                {
                    FileOutputStream fos = new FileOutputStream(file);
                    outputBmp.compress(fmt, 90, fos);
                    fos.flush();
                    fos.close();
                    return file.getAbsolutePath();
                } else
                {
                    return null;
                }
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
}
