/*
 * Adapter that forwards each BgCommunication call to the ShareServerController held in service.
 * Some calls run on the caller's thread; others start a new thread per call. Each thread reads
 * service only when it runs, so it does nothing if release has cleared it by then, and successive
 * calls have no guaranteed order. release moves the controller to released, and init2 restores it,
 * building a new one only when neither field holds a controller.
 */
package com.alterel.snapshare;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.TagLogger;

import java.util.List;

public class BgCommunicationImpl implements BgCommunication {
    /**
     * Package-private so the worker threads can read it; while it is null every call is dropped
     * without error.
     */
    ShareServerController service;

    /** The controller release() dropped: init2 takes it back, as its servers hold the ports. */
    private ShareServerController released;

    private final TagLogger logger = TagLogger.forTag("BgCommunicationImp");

    @Override
    public void init2(final PeerListener listener) {
        if (service == null) {
            // A restored controller keeps the listener it was built with; the listener passed here
            // is used only when a new controller is built.
            service = released != null ? released : new ShareServerController(listener);
        } else {
            logger.info("Re-entry of init() of BgCommunication");
        }
    }

    @Override
    public void joinGroup(final GroupType groupType) {
        Thread t = new JoinGroupThread(this, groupType);
        t.start();
    }

    @Override
    public void leaveGroup(final GroupType groupType) {
        Thread t = new LeaveGroupThread(this, groupType);
        t.start();
    }

    @Override
    public void connectPeer(final Peer peer) {
        Thread t = new ConnectPeerThread(this, peer);
        t.start();
    }

    @Override
    public void sendFileList(final List peers, final List files) {
        if (service != null) {
            service.sendPeersFile(peers, files);
        }
    }

    @Override
    public void startService() {
        Thread t = new StartServiceThread(this);
        t.start();
    }

    @Override
    public void sendStatus(final int stage) {
        if (service != null) {
            service.pause(stage);
        }
    }

    @Override
    public void stopService() {
        if (service != null) {
            service.resume();
        }
    }

    @Override
    public void resume() {
        if (service != null) {
            service.cancelConnectPeer();
        }
    }

    @Override
    public void setGroupName(final String group) {
        if (service != null) {
            service.cancelDownloadFile(group);
        }
    }

    @Override
    public void setDeviceName(final String url) {
        if (service != null) {
            service.downloadFileById(url);
        }
    }

    @Override
    public void release() {
        // With no active controller the older released one is kept, so calling release twice does
        // not lose it; init2 does not clear released when it restores it.
        released = service != null ? service : released;
        service = null;
    }

    @Override
    public void pause() {
        if (service != null) {
            service.getPeerList();
        }
    }

    @Override
    public void startTask(final TaskCallback taskCallback, final boolean isHtm) {
        Thread t = new StartTaskThread(this, taskCallback, isHtm);
        t.start();
    }

    @Override
    public void setDiscoverable(final boolean isDiscoverable) {
        Thread t = new SetDiscoverableThread(this, isDiscoverable);
        t.start();
    }

    @Override
    public void disconnectPeer(final Peer peer) {
        if (service != null) {
            service.requestShare(peer);
        }
    }

    @Override
    public void setPeerTrusted(final Peer peer, final boolean isTrusted) {
        if (service != null) {
            service.responseShare(peer, isTrusted);
        }
    }

    @Override
    public void sendFiles(final Peer peer, final List list) {
        if (service != null) {
            service.requestFiles(peer, list);
        }
    }
}
