/*
 * Takes the path reported for a saved thumbnail and writes it to the database under the parent
 * listener's video id.
 */
package com.norrevel.fragment;

import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.PathCallback;

class CachePathCallback implements PathCallback {
    final CacheImageListener parent;

    CachePathCallback(CacheImageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPathResult(String path) {
        DataControlWrapper.getInstance().writeIdAndPath(parent.adapter.context, parent.file.id, path);
    }
}
