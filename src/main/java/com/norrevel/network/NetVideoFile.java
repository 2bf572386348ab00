/*
 * Describes one video offered for automatic caching and carries it between JSON, Android parcels
 * and a JSON string. It can be built from a title and URLs, from a server JSON object, or from a
 * parcel. toJsonString writes the JSON keys plus the download id and the current size and state,
 * which the JSON constructor does not read back. The parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.norrevel.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.snapshare.bean.ShareItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NetVideoFile extends ShareItem implements Parcelable {

    private final String thumbKey = "thumb";
    private final String nameKey = "name";
    private final String timeKey = "time";
    private final String playNumKey = "playnum";
    private final String sizeKey = "size";
    private final String copyrightKey = "copyright";
    private final String playLinkKey = "playlink";
    private final String downLinkKey = "downlink";
    private final String downIdKey = "downid";
    private final String typeKey = "type";
    private final String idKey = "id";
    private final String currentSizeKey = "current_size";
    private final String currentStateKey = "current_state";

    public String thumb;
    public String time;
    public String playNum;
    /**
     * In the JSON constructor, optBoolean returns false when the key is absent, which replaces
     * this default.
     */
    public boolean copyright = true;
    public String playLink;
    public String downLink;
    public long currentSize = 0;
    /**
     * NetVideoManager compares this with 1, 8 and 16 to decide whether to skip or start a
     * download.
     */
    public long currentState = 1;
    public String type;
    public String id;
    public long downId = 0;
    public int sourceType = -1;

    public NetVideoFile() {
    }

    /**
     * The download URL goes into path and the cover URL into thumb; downLink and playLink stay
     * null.
     */
    public NetVideoFile(long itemId, String title, String videoDownloadUrl, String videoCoverUrl) {
        this.itemId = itemId;
        name = title;
        path = videoDownloadUrl;
        thumb = videoCoverUrl;
    }

    public NetVideoFile(JSONObject item) {
        if (item != null) {
            name = item.optString(nameKey);
            size = item.optLong(sizeKey);
            id = item.optString(idKey);
            type = item.optString(typeKey);
            thumb = item.optString(thumbKey);
            time = item.optString(timeKey);
            playNum = item.optString(playNumKey);
            copyright = item.optBoolean(copyrightKey);
            playLink = item.optString(playLinkKey);
            downLink = item.optString(downLinkKey);
        }
    }

    /**
     * A null parcel leaves every field at its initializer default.
     */
    NetVideoFile(Parcel in) {
        if (in == null) {
            return;
        }
        id = in.readString();
        type = in.readString();
        name = in.readString();
        size = in.readLong();
        currentSize = in.readLong();
        currentState = in.readLong();
        downLink = in.readString();
        downId = in.readLong();
        playLink = in.readString();

        playNum = in.readString();
        thumb = in.readString();
        copyright = in.readByte() == 1;
        time = in.readString();
    }

    /**
     * A JSONException is only printed, and the string then holds whatever keys were put before it.
     */
    @Override
    public String toJsonString() {
        JSONObject jItem = new JSONObject();

        try {
            jItem.put(nameKey, name);
            jItem.put(sizeKey, size);
            jItem.put(idKey, id);
            jItem.put(typeKey, type);
            jItem.put(thumbKey, thumb);
            jItem.put(timeKey, time);
            jItem.put(playNumKey, playNum);
            jItem.put(copyrightKey, copyright);
            jItem.put(playLinkKey, playLink);
            jItem.put(downLinkKey, downLink);
            jItem.put(downIdKey, downId);
            jItem.put(currentSizeKey, currentSize);
            jItem.put(currentStateKey, currentState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jItem.toString();
    }

    @Override
    public int getType() {
        // Returns the fixed type code 10, while ShareFile in NetShareFile returns 0.
        return 10;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor; sourceType, itemId and path are not
        // written, so a parcel copy does not carry them.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(currentSize);
        dest.writeLong(currentState);
        dest.writeString(downLink);
        dest.writeLong(downId);
        dest.writeString(playLink);

        dest.writeString(playNum);
        dest.writeString(thumb);
        dest.writeByte((byte) (copyright ? 1 : 0));
        dest.writeString(time);
    }

    public static final Parcelable.Creator CREATOR = new NetVideoFileCreator();
}
