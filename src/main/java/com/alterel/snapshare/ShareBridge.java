package com.alterel.snapshare;

import com.alterel.snapshare.bean.ContactBean;
import com.alterel.snapshare.bean.Peer;

/**
 * Hooks the host app supplies to ShareContext through setBridge.
 */
public interface ShareBridge {

    String getDeviceName();

    String getLocalId();

    String getLocalIp();

    boolean saveHistory(ContactBean record);

    Peer findPeer(String peerId);

    void recordPeer(String peerId, String peerName, boolean locked);
}
