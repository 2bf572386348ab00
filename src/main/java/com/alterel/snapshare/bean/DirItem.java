package com.alterel.snapshare.bean;

/**
 * A folder: opened when tapped, sent with its files when picked.
 */
public class DirItem extends MediaContent {

    public DirItem(long id, long date, String name, String path, String mimeType) {
        super(id, date, name, path, mimeType);
    }

    @Override
    public int getType() {
        return 9;
    }
}
