/*
 * Converts raw PEER, GROUP and FILE messages from JSON text into normalized JSON objects that
 * carry a msg_type and, for peer messages, a tag. PEER messages choose their output shape from a
 * numeric update code. Every peer record goes through parsePeer, which builds a Peer and
 * serializes it again with toJson, so the output holds only the fields Peer writes. Any parse
 * failure, unknown type or unrecognized update code yields null, so callers must check the result.
 */
package com.alterel.snapshare.handler;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    /**
     * Returns null unless a branch fills result. A JSONException is printed and also gives null;
     * this happens when msg is not JSON or a required "update", "peerlist" or "FILE_LIST" key is
     * missing.
     */
    public static JSONObject parse(String type, String msg) {
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject(msg);
            if ("PEER".equals(type)) {
                int update = json.getInt("update");
                // 103: peer joined, 104: peer left, 105: full peer list
                if (update == 103
                        || update == 104) {
                    JSONObject peer = json.optJSONObject("peer");
                    if (peer != null) {
                        Peer p = parsePeer(peer);
                        result = new JSONObject();
                        result.put("msg_type", "peer");
                        // Example: update 103 gives {msg_type:"peer", tag:"peer_join",
                        // peer_join:{…}, from:<gcmId>}. The payload key always equals the tag.
                        if (update == 103) {
                            result.put("tag", "peer_join");
                            result.put("peer_join", p.toJson());
                        } else {
                            result.put("tag", "peer_exit");
                            result.put("peer_exit", p.toJson());
                        }
                        // The join and exit results carry the peer's gcmId as "from"; the
                        // peer_list result has no "from".
                        result.put("from", p.getGcmId());
                    }

                } else if (update == 105) {

                    JSONArray list = json.getJSONArray("peerlist");
                    if (list != null) {
                        JSONArray list_json = new JSONArray();
                        // Every element is parsed in order, so the output list keeps the input
                        // order.
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            Peer p = parsePeer(item);
                            list_json.put(p.toJson());
                        }
                        result = new JSONObject();
                        result.put("msg_type", "peer");
                        result.put("tag", "peer_list");
                        result.put("peer_list", list_json);
                    }
                }
            } else if ("GROUP".equals(type)) {
                // A GROUP message becomes group_exit whatever its other fields are. Only the
                // peer's gcmId is kept, not its body.
                JSONObject peer = json.optJSONObject("peer");
                if (peer != null) {
                    Peer p = parsePeer(peer);
                    result = new JSONObject();
                    result.put("from", p.getGcmId());
                    result.put("msg_type", "peer");
                    result.put("tag", "group_exit");
                }
            } else if ("FILE".equals(type)) {
                JSONArray file_list = json.getJSONArray("FILE_LIST");
                if (file_list != null) {
                    // The FILE result has msg_type "file" but no tag.
                    result = new JSONObject();
                    result.put("msg_type", "file");
                    JSONArray list_json = new JSONArray();
                    for (int i = 0; i < file_list.length(); i++) {

                        JSONObject item = file_list.optJSONObject(i);
                        FileInfo fi = new FileInfo();
                        // The opt getters make missing fields take defaults, such as 0 for type
                        // and size, instead of throwing.
                        fi.path = item.optString("path");
                        fi.type = item.optInt("type");
                        fi.name = item.optString("name");
                        fi.size = item.optLong("size");
                        list_json.put(fi.toJson());
                    }
                    result.put("file_list", list_json);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Absent keys never throw here, and icon falls back to 0. Only these seven keys are read into
     * the Peer.
     */
    private static Peer parsePeer(JSONObject json) {
        Peer p = null;

        String ip = json.optString("ip");
        String mac = json.optString("mac");
        String name = json.optString("name");
        String ptype = json.optString("ptype");
        String model = json.optString("model");
        String gcmId = json.optString("gcmId");
        int icon = json.optInt("icon", 0);

        p = new Peer();
        p.setIp(ip);
        p.setGcmId(gcmId);
        p.setDeviceAddress(mac);
        p.setModel(model);
        p.setName(name);
        p.setIcon(icon);
        p.setPeerType(ptype);
        return p;
    }
}
