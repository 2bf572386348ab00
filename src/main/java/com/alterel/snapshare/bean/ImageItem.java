package com.alterel.snapshare.bean;

public class ImageItem extends ShareItem {

    public long bucketId;
    /** Path of the image's thumbnail, or null when the media store has none. */
    public String thumbnailPath;

    public ImageItem(long id, long date, long bucketId, String name, String path) {
        super(id, date, name, path);
        this.bucketId = bucketId;
    }

    @Override
    public int getType() {
        return 4;
    }
}
