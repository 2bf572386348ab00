package com.alterel.snapshare.bean;

import com.alterel.snapshare.util.SnapShareUtils;

/**
 * A file picked from storage; its type follows from its extension.
 */
public class DocumentItem extends MediaContent {

    public DocumentItem(long id, long date, String name, String path, String mimeType) {
        super(id, date, name, path, mimeType);
    }

    @Override
    public int getType() {
        return SnapShareUtils.getFileType(path);
    }
}
