package com.norrevel.base;

import com.alterel.snapshare.util.InterfaceLister;

import java.util.ArrayList;

/**
 * The mounted storage volumes, split into the built-in one (listed first) and SD cards.
 */
public class StoragePathProvider extends InterfaceLister
{
    public ArrayList<String> getInternalStoragePaths()
    {
        ArrayList<String> dirs = getStorageDirs();
        ArrayList<String> internal = new ArrayList<String>();
        if(!dirs.isEmpty())
            internal.add(dirs.get(0));
        return internal;
    }

    public ArrayList<String> getSdCardPaths()
    {
        ArrayList<String> dirs = getStorageDirs();
        return new ArrayList<String>(dirs.subList(Math.min(1, dirs.size()), dirs.size()));
    }
}
