package com.alterel.snapshare.bean;

public class AudioItem extends ShareItem {

    public long albumId;
    public String artist;

    public AudioItem(long id, long date, long albumId, String name, String path, String artist) {
        super(id, date, name, path);
        this.albumId = albumId;
        this.artist = artist;
    }

    @Override
    public int getType() {
        return 2;
    }
}
