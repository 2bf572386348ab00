package com.norrevel.base.util.storage;

import android.os.Environment;

import com.alterel.snapshare.util.InterfaceLister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path helpers and plain file copies for the app's storage.
 */
public class FileCopier
{
    /** The path as a directory prefix: with exactly one trailing "/" ("/sdcard/a" gives "/sdcard/a/"). */
    public static String toDirPath(String path)
    {
        if(path == null)
            return null;
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Whether external storage is mounted for reading and writing. */
    public static boolean isAvailable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The storage volume holding path, as a directory prefix ("/storage/emulated/0/DCIM" gives
     * "/storage/emulated/0/"), or "/" when it is on none of them.
     */
    public static String getRootPath(String path)
    {
        String root = File.separator;
        for(String volume : new InterfaceLister().getStorageDirs())
        {
            String prefix = toDirPath(volume);
            if(toDirPath(path).startsWith(prefix) && prefix.length() > root.length())
                root = prefix;
        }
        return root;
    }

    /** The path as shown and navigated to: without a trailing "/" (except the root itself). */
    public static String getDisplayPath(String path)
    {
        if(path != null && path.length() > 1 && path.endsWith(File.separator))
            return path.substring(0, path.length() - 1);
        return path;
    }

    /** Copies src into the directory dir (made if missing) under name, or under its own name when name is null. */
    public static boolean copyFile(String src, String dir, String name)
    {
        File dirFile = new File(dir);
        if(!dirFile.isDirectory() && !dirFile.mkdirs())
            return false;
        return copyFile(src, new File(dirFile, name != null ? name : new File(src).getName()).getPath());
    }

    /** Copies the file src to the file dest, replacing it. */
    public static boolean copyFile(String src, String dest)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
