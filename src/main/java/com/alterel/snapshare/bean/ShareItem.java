package com.alterel.snapshare.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of everything the user can pick and share: media files, apps, documents, folders and the
 * network items. getType() gives the item's type code: 1 app, 2 audio, 3 video, 4 image, 6 to 8
 * documents, 9 folder, 10 network video, 12 the "load more" cell.
 */
public abstract class ShareItem {

    public long id;
    public long date;
    public String name;
    public String path;
    public long size;
    public int index;
    public int category;

    /** Fields of the items that come from the network. */
    public long itemId;
    public String downloadUrl;
    public long createTime;

    protected ShareItem() {
    }

    protected ShareItem(long id, long date, String name, String path) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.path = path;
    }

    public abstract int getType();

    public int getIndex() {
        return index;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The path identifies an item: the scanner matches selected items by path too.
     */
    public String getKey() {
        return path;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("path", path);
            json.put("size", size);
            json.put("type", getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
