package com.alterel.snapshare;

import com.alterel.snapshare.bean.ContactBean;
import com.alterel.snapshare.bean.Peer;

/**
 * Default ShareBridge implementation
 */
public class DefaultShareBridge implements ShareBridge {

    @Override
    public String getDeviceName() {
        return "";
    }

    @Override
    public String getLocalId() {
        return "";
    }

    @Override
    public String getLocalIp() {
        // This is the only method here that returns real data: the registration id from settings.
        return SnapShareSettings.getInstance().getUserRegId();
    }

    @Override
    public boolean saveHistory(ContactBean tr) {
        // Always returns false, so callers log the history as not written.
        return false;
    }

    @Override
    public Peer findPeer(String peerId) {
        return null;
    }

    @Override
    public void recordPeer(String peerId, String peerName, boolean locked) {
        // dummy
    }
}
