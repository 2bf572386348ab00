package com.alterel.snapshare.bean;

/**
 * The file of a transfer history entry.
 */
public class FileHistoryRecord {

    private String path;
    private long size;
    private int type;
    private String thumb;
    private String receiver;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
