/*
 * Opens the path bound at construction when tapped. onTapAction always runs first and an empty or
 * null path stops there. Otherwise the first character picks onEntryByPath or onEntryByFakePath,
 * and both are called with true.
 */
package com.norrevel.fragment;

import android.text.TextUtils;
import android.view.View;

class PathClickListener implements View.OnClickListener {
    final FilePickFragment fragment;
    final String path;

    PathClickListener(FilePickFragment filepickfragment, String s) {
        fragment = filepickfragment;
        path = s;
    }

    public void onClick(View view) {
        fragment.onTapAction();
        if (!TextUtils.isEmpty(path)) {
            // paths starting with '#' are virtual entries
            if (path.charAt(0) != '#') {
                fragment.onEntryByPath(path, true);
            } else {
                fragment.onEntryByFakePath(path, true);
            }
        }
    }
}
