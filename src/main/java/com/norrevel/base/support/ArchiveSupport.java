package com.norrevel.base.support;

/**
 * Whether directories are listed through the native archive lister. No native library ships
 * with this build, so it never is.
 */
public class ArchiveSupport
{
    public static boolean isEnabled(boolean defaultValue)
    {
        return false;
    }
}
