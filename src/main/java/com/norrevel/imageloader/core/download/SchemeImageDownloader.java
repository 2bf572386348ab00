package com.norrevel.imageloader.core.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds the video-thumbnail and APK-icon schemes to the library's downloader, and draws drawable
 * resources that are not plain bitmaps.
 */
public class SchemeImageDownloader extends BaseImageDownloader {

    public SchemeImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (ImageScheme.VIDEO.matches(imageUri)) {
            String path = ImageScheme.VIDEO.crop(imageUri);
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb == null)
                throw new FileNotFoundException("no video thumbnail: " + path);
            return toStream(thumb);
        }
        if (ImageScheme.APK.matches(imageUri)) {
            String path = ImageScheme.APK.crop(imageUri);
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = extra instanceof ApplicationInfo ? (ApplicationInfo) extra : null;
            if (appInfo == null) {
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info == null || info.applicationInfo == null)
                    throw new FileNotFoundException("no package archive: " + path);
                appInfo = info.applicationInfo;
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
            }
            return toStream(drawableToBitmap(pm.getApplicationIcon(appInfo)));
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }

    @Override
    protected InputStream getStreamFromDrawable(String imageUri, Object extra) {
        Drawable drawable = context.getResources().getDrawable(Integer.parseInt(ImageScheme.DRAWABLE.crop(imageUri)));
        if (drawable instanceof BitmapDrawable)
            return super.getStreamFromDrawable(imageUri, extra);
        return toStream(drawableToBitmap(drawable));
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static InputStream toStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
