package com.alterel.snapshare.bean;

import com.alterel.snapshare.util.collection.GroupedMap;

import java.util.List;

/**
 * A group built by the media scanner. Its items are the value that the owning map holds for this
 * folder, so the folder itself stays a lightweight key.
 */
public class FolderItem extends FileGroup {

    /**
     * The scan code that built this folder: 1 apps, 2 audio, 3 video, 4 images, 6 documents,
     * 7 archives, 8 e-books.
     */
    public final int groupType;

    /**
     * The kind of folder within its scan, for example 0 user apps, 1 APK files, 2 system apps;
     * adapters pick icons by it and the share statistics report it.
     */
    public int category;

    private final GroupedMap owner;

    public FolderItem(int type, GroupedMap owner) {
        this.groupType = type;
        this.owner = owner;
    }

    /**
     * Without an owning map the folder falls back to its own list.
     */
    @Override
    public List getChildren() {
        return owner != null ? (List) owner.get(this) : super.getChildren();
    }
}
