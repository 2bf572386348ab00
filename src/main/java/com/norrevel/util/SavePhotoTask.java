/*
 * Run by saveBitmapToFile when a callback is given: it writes a top-left square crop of the bitmap
 * as JPEG at quality 90 into the head subfolder of ShareConfig.CACHE_DIR, named url plus ext, and
 * passes the absolute path to the callback. Unlike the synchronous path of saveBitmapToFile, it
 * keeps the full shorter side and neither scales nor caps the size.
 */
package com.norrevel.util;

import android.graphics.Bitmap;

import com.alterel.snapshare.util.ShareConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SavePhotoTask implements Runnable
{
    SavePhotoTask(String url, String ext, Bitmap bitmap, PathCallback callback)
    {
        this.url = url;
        this.ext = ext;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Makes CACHE_DIR before head, since mkdir creates one level only; a file already under
        // the target name is deleted.
        File dir = new File(ShareConfig.CACHE_DIR);
        if(!dir.exists())
            dir.mkdir();
        dir = new File(ShareConfig.CACHE_DIR, "head");
        if(!dir.exists())
            dir.mkdir();
        File file = new File(dir, url + ext);
        if(file.exists())
            file.delete();
        // A 640x480 bitmap gives a 480x480 crop from its top-left corner; no 36dp limit applies
        // here.
        int originSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap outputBmp = Bitmap.createBitmap(bitmap, 0, 0, originSize, originSize);
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            outputBmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // The cropped bitmap, when it is not the source itself, is recycled on every path after
            // it is made. The callback always
            // runs exactly once, on this worker thread, with the path or null.
            if(outputBmp != bitmap) outputBmp.recycle();
            callback.onPathResult(file.getAbsolutePath());
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            if(outputBmp != bitmap) outputBmp.recycle();
            callback.onPathResult(null);
        }
        catch(IOException e)
        {
            if(outputBmp != bitmap) outputBmp.recycle();
            e.printStackTrace();
            callback.onPathResult(null);
        }
    }

    final String url;
    final String ext;
    final Bitmap bitmap;
    final PathCallback callback;
}
