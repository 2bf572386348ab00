package com.alterel.snapshare.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One file of a transfer, as listed to and by peers. Instances are kept as keys of identity
 * maps while they are downloaded, so equality stays identity.
 */
public class FileInfo {

    /** Path on the sending device; the receiver asks for the file by it. */
    public String path;
    public String name;
    /** Type code as ShareItem.getType(); 9 is a folder whose files are in subFiles. */
    public int type;
    public long size;
    public String uuid;
    public int index;
    /** Above 0 when the file comes from an offline message. */
    public int offline;
    public int count;
    /** Package name of an app listed by a peer. */
    public String metadataId;
    public ArrayList subFiles = new ArrayList();

    /** Transfer state: 2 running, 3 done, 4 stopped, or an error code. */
    public int state;
    public int progress;
    public int errorDetail;

    /** Set on the receiving side: local id, download url, local save path and the sender. */
    public int id;
    public String url;
    public String sharePath;
    public Peer peer;
    public long transferred;
    public int bufferSize;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", path);
            json.put("name", name);
            json.put("type", type);
            json.put("size", size);
            json.put("uuid", uuid);
            json.put("index", index);
            json.put("offline", offline);
            json.put("count", count);
            json.put("metadataId", metadataId);
            json.put("state", state);
            json.put("progress", progress);
            if (subFiles != null && !subFiles.isEmpty()) {
                JSONArray children = new JSONArray();
                for (Object child : subFiles) {
                    children.put(((FileInfo) child).toJson());
                }
                json.put("subfiles", children);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static FileInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.path = json.optString("path", null);
        fileInfo.name = json.optString("name", null);
        fileInfo.type = json.optInt("type");
        fileInfo.size = json.optLong("size");
        fileInfo.uuid = json.optString("uuid", null);
        fileInfo.index = json.optInt("index");
        fileInfo.offline = json.optInt("offline");
        fileInfo.count = json.optInt("count");
        fileInfo.metadataId = json.optString("metadataId", null);
        fileInfo.state = json.optInt("state");
        fileInfo.progress = json.optInt("progress");
        JSONArray children = json.optJSONArray("subfiles");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                FileInfo child = fromJson(children.optJSONObject(i));
                if (child != null) {
                    fileInfo.subFiles.add(child);
                }
            }
        }
        return fileInfo;
    }

    /**
     * The file as an item to send again: a folder for type 9, otherwise a document. A listed app
     * (type 1, named by its label) goes as its package file, named as the file server names it.
     */
    public ShareItem toSendItem() {
        ShareItem item = type == 9
                ? new DirItem(id, 0, name, path, null)
                : new DocumentItem(id, 0, type == 1 ? name + ".apk" : name, path, null);
        item.size = size;
        return item;
    }
}
