/*
 * Writes the saved thumbnail path to the database under the parent listener's video id.
 */
package com.norrevel.fragment;

import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.PathCallback;

class ImageSavePathCallback implements PathCallback {
    final ImageSaveListener parent;

    ImageSavePathCallback(ImageSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPathResult(String path) {
        DataControlWrapper.getInstance().writeIdAndPath(parent.adapter.context, parent.file.id, path);
    }
}
