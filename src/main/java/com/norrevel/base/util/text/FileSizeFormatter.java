package com.norrevel.base.util.text;

import java.util.Locale;

/**
 * A byte count as text: "512 B", "1.5 KB", "3.2 MB", "1.1 GB" (each unit's upper bound inclusive).
 */
public class FileSizeFormatter
{
    public static String format(long size)
    {
        return format(size, 1);
    }

    /** With the given number of decimals for KB and above. */
    public static String format(long size, int decimals)
    {
        if(size <= 1024L)
            return size + " B";
        String pattern = "%." + decimals + "f %s";
        if(size <= 1024L * 1024)
            return String.format(Locale.US, pattern, size / 1024.0f, "KB");
        if(size <= 1024L * 1024 * 1024)
            return String.format(Locale.US, pattern, size / (1024.0f * 1024), "MB");
        return String.format(Locale.US, pattern, size / (1024.0f * 1024 * 1024), "GB");
    }
}
