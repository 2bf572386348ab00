/*
 * Contract between callers and the share engine. BgCommunicationImpl implements it by forwarding
 * each call to a ShareServerController, some directly and some on a new thread. init2 supplies the
 * PeerListener that receives events, and release detaches the current controller until the next
 * init2.
 */
package com.alterel.snapshare;

public interface BgCommunication {
    void startService();
    void sendStatus(int status);
    void connectPeer(com.alterel.snapshare.bean.Peer peer);
    void sendFiles(com.alterel.snapshare.bean.Peer peer, java.util.List files);
    void setPeerTrusted(com.alterel.snapshare.bean.Peer peer, boolean trusted);
    void joinGroup(com.alterel.snapshare.group.GroupType group);
    void startTask(com.alterel.snapshare.TaskCallback task, boolean enabled);
    /**
     * In BgCommunicationImpl every other method does nothing until this has set a controller.
     */
    void init2(PeerListener listener);
    void setGroupName(java.lang.String name);
    void sendFileList(java.util.List peers, java.util.List files);
    void setDiscoverable(boolean discoverable);
    void stopService();
    void disconnectPeer(com.alterel.snapshare.bean.Peer peer);
    void leaveGroup(com.alterel.snapshare.group.GroupType group);
    void setDeviceName(java.lang.String name);
    void resume();
    void release();
    void pause();
}
