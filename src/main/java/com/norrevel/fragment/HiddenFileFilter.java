/*
 * Accepts an entry only if its second string argument is non-empty and does not start with '.', so
 * ".nomedia" is rejected and "notes.txt" is kept. The other arguments are ignored.
 */
package com.norrevel.fragment;

import android.text.TextUtils;

import com.norrevel.util.INameFilter;

class HiddenFileFilter implements INameFilter {
    final FileScanner scanTask;

    HiddenFileFilter(FileScanner filescanner) {
        scanTask = filescanner;
    }

    public boolean accept(String s, String s1, boolean flag) {
        boolean flag1;
        if (TextUtils.isEmpty(s1) || '.' == s1.charAt(0))
            flag1 = false;
        else
            flag1 = true;
        return flag1;
    }
}
