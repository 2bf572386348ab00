/*
 * Handles and sends "share" messages between peers. An incoming message is matched to a known peer
 * by its "from" id through PeerHandler, then routed by tag to PeerListener callbacks. Outgoing
 * messages are built as JSON with this device's report path as "from" and the peer's gcmId as
 * "to", then handed to PeerSender as text. The tag strings written by the send methods are the
 * same ones handleMessage reads.
 */
package com.alterel.snapshare.handler;

import com.alterel.snapshare.PeerListener;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.util.TagLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMessageHandler implements MessageHandler {

    private final PeerListener listener;
    private final PeerSender sender;
    private final PeerHandler peerManager;
    private TagLogger log = TagLogger.forTag("ShareHandler");

    public ShareMessageHandler(PeerListener listener, PeerSender sender, PeerHandler peerManager) {

        this.listener = listener;
        this.sender = sender;
        this.peerManager = peerManager;
    }

    @Override
    public String getType() {
        return "share";
    }

    @Override
    public boolean handleMessage(JSONObject msg) {
        boolean result = false;
        log.info("handle msg:" + msg.toString());
        String peerNumber = msg.optString("from");
        Peer peer = peerManager.getPeer(peerNumber);
        if(peer == null) {
            log.info("peer is null");
            return result;
        }

        String tag = msg.optString("tag");
        if ("share_request".equals(tag)) {
            listener.onPeerConnected(peer);
        } else if ("share_agree".equals(tag)) {
            listener.onPeerStateChanged(peer, true);
        } else if ("share_reject".equals(tag)) {
            listener.onPeerStateChanged(peer, false);
        } else if (tag.equals("request_file_list")) {
            // The file array sits under a key equal to its tag, matching what sendFileListRequest
            // writes.
            JSONArray files = msg.optJSONArray(tag);
            if(files == null) {
                return result;
            }
            List<FileInfo> fileList = new ArrayList<FileInfo>();
            for(int i = 0; i < files.length(); i++) {
                JSONObject f = files.optJSONObject(i);
                FileInfo fileInfo = FileInfo.fromJson(f);
                fileList.add(fileInfo);
            }
            listener.onPeerFilesSent(peer, fileList);
        }
        return true;
    }

    public void sendShareRequest(Peer peer) {
        sender.sendMessage(peer, buildShareMessage(peer, "share_request"));
    }

    public void sendShareResponse(Peer peer, boolean accept) {
        if (accept) {
            sender.sendMessage(peer, buildShareMessage(peer, "share_agree"));
        } else {
            sender.sendMessage(peer, buildShareMessage(peer, "share_reject"));
        }
    }

    /**
     * fileList is a raw List, and each element is cast to FileInfo, so any other element type
     * throws ClassCastException. Unlike buildShareMessage, this message carries no share_type.
     */
    public void sendFileListRequest(Peer peer, List fileList) {

        JSONObject json = new JSONObject();
        try {
            json.put("from", BaseStat.getInstance().getReportPath());
            json.put("to", peer.getGcmId());
            json.put("msg_type", "share");
            json.put("tag", "request_file_list");
            JSONArray array = new JSONArray();
            for(FileInfo fi : (List<FileInfo>)fileList) {
                array.put(fi.toJson());
            }
            json.put("request_file_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sender.sendMessage(peer, json.toString());
    }

    /**
     * Example: sendShareResponse(peer, false) sends {from:<report path>, to:<gcmId>,
     * msg_type:"share", tag:"share_reject", share_type:"app"}.
     */
    private String buildShareMessage(Peer peer, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", BaseStat.getInstance().getReportPath());
            json.put("to", peer.getGcmId());
            json.put("msg_type", "share");
            json.put("tag", tag);
            json.put("share_type", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
