package com.norrevel.base.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of directories.
 */
public class ZipHelper
{
    /** Writes every file under dir into the zip file zipPath, named by their paths relative to dir. */
    public static void zipDirectory(String dir, String zipPath) throws IOException
    {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try
        {
            addDir(out, new File(dir), "");
        }
        finally
        {
            out.close();
        }
    }

    private static void addDir(ZipOutputStream out, File dir, String prefix) throws IOException
    {
        File[] files = dir.listFiles();
        if(files == null)
            return;
        byte[] buffer = new byte[8192];
        for(File file : files)
        {
            String name = prefix + file.getName();
            if(file.isDirectory())
            {
                addDir(out, file, name + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            InputStream in = new FileInputStream(file);
            try
            {
                int n;
                while((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            }
            finally
            {
                in.close();
            }
            out.closeEntry();
        }
    }
}
