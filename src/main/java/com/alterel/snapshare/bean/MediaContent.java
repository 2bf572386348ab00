package com.alterel.snapshare.bean;

import java.io.File;

/**
 * An entry of the file system, a document or a folder.
 */
public abstract class MediaContent extends ShareItem {

    public String mimeType;
    public File file;

    protected MediaContent(long id, long date, String name, String path, String mimeType) {
        super(id, date, name, path);
        this.mimeType = mimeType;
    }
}
