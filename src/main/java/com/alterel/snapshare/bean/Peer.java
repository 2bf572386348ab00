package com.alterel.snapshare.bean;

import com.alterel.snapshare.group.GroupType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device taking part in sharing. gcmId is its registration id, the id that messages are sent
 * "from" and "to". icon is an index into the built-in avatars, or 100 for a custom head image
 * stored under the peer's id.
 */
public class Peer {

    public static final int DEFAULT_PORT = 31429;

    public String gcmId;
    public String name;
    public String ip;
    public int port = DEFAULT_PORT;
    /** The device's MAC address. */
    public String deviceAddress;
    public String model;
    public int icon;
    /** The peer's app version; 0 for old peers that only speak the command protocol. */
    public int version;
    public GroupType groupType = GroupType.GROUP_TYPE_NOT_SUPPORTED;
    public String primaryUrl;
    public String backupUrl;
    public String alias;
    public String gatewayIp;
    /** True for this device's own peer. */
    public boolean local;

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Takes the group type by name, as the command protocol sends it.
     */
    public void setPeerType(String name) {
        GroupType type = GroupType.fromName(name);
        groupType = type != null ? type : GroupType.GROUP_TYPE_NOT_SUPPORTED;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The kind of contact this peer stands for (100: a friend from Facebook). */
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gcmId", gcmId);
            json.put("name", name);
            json.put("ip", ip);
            json.put("port", port);
            json.put("mac", deviceAddress);
            json.put("model", model);
            json.put("icon", icon);
            json.put("version", version);
            json.put("ptype", groupType != null ? groupType.toString() : null);
            json.put("primaryUrl", primaryUrl);
            json.put("backupUrl", backupUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static Peer fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Peer peer = new Peer();
        peer.gcmId = json.optString("gcmId", null);
        peer.name = json.optString("name", null);
        peer.ip = json.optString("ip", null);
        peer.port = json.optInt("port", DEFAULT_PORT);
        peer.deviceAddress = json.optString("mac", null);
        peer.model = json.optString("model", null);
        peer.icon = json.optInt("icon");
        peer.version = json.optInt("version");
        peer.setPeerType(json.optString("ptype", null));
        peer.primaryUrl = json.optString("primaryUrl", null);
        peer.backupUrl = json.optString("backupUrl", null);
        return peer;
    }
}
