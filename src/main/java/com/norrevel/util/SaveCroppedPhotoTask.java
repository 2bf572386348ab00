/*
 * Crops a bitmap to its top-left square, writes it as JPEG into a given folder, and reports the
 * absolute path, or null on a write error, to a PathCallback on the thread that runs it.
 * saveBitmapToCache starts it on a new thread when the caller passes a callback; all fields are
 * fixed at construction.
 */
package com.norrevel.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveCroppedPhotoTask implements Runnable
{
    SaveCroppedPhotoTask(File dir, String url, String ext, Bitmap bitmap, PathCallback callback)
    {
        this.dir = dir;
        this.url = url;
        this.ext = ext;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // The file is url plus ext inside dir, and an old file of that name is deleted first.
        File file = new File(dir.getAbsolutePath(), url + ext);
        if(file.exists())
            file.delete();
        // The side is the shorter dimension, so a 400x300 bitmap yields its 300x300 top-left part.
        // For a square bitmap createBitmap may return the source itself, which is why recycling
        // below is skipped when the two are the same object, leaving the caller's bitmap intact.
        int originSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap outputBmp = Bitmap.createBitmap(bitmap, 0, 0, originSize, originSize);
        try
        {
            // On success and on each caught failure the cropped copy is recycled before the
            // callback runs once, with the path or null.
            FileOutputStream fos = new FileOutputStream(file);
            outputBmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            if(outputBmp != bitmap)
                outputBmp.recycle();
            callback.onPathResult(file.getAbsolutePath());
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            if(outputBmp != bitmap)
                outputBmp.recycle();
            callback.onPathResult(null);
        }
        catch(IOException e)
        {
            if(outputBmp != bitmap)
                outputBmp.recycle();
            e.printStackTrace();
            callback.onPathResult(null);
        }
    }

    final File dir;
    final String url;
    final String ext;
    final Bitmap bitmap;
    final PathCallback callback;
}
