package com.norrevel.base.archive;

import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reads an archive (zip, apk).
 */
public class FileParser
{
    private final String path;

    public FileParser(String path)
    {
        this.path = path;
    }

    /** The number of entries in the archive. */
    public int parse() throws ZipException, IOException
    {
        ZipFile zip = new ZipFile(path);
        try
        {
            return zip.size();
        }
        finally
        {
            zip.close();
        }
    }
}
