/*
 * Coordinates peer sharing across group transports. It keeps PeerGroup instances keyed by group
 * type, a command server or client, and a FileServer, and routes incoming commands to three
 * MessageHandlers by command type. Before a group is joined, each group's discovered peers are
 * merged and pushed to the PeerListener. After onConnectResult sets connected, an owner sends
 * through the BeeServer and a client through its single BeeClient connection. disconnect tears
 * this down: it reports stat sessions, clears peers and shared files, and drops server and client,
 * so initServer must run again before an owner can send.
 */
package com.alterel.snapshare;

import android.net.Uri;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.command.BeeClient;
import com.alterel.snapshare.command.BeeServer;
import com.alterel.snapshare.command.CommandHandler;
import com.alterel.snapshare.command.CommandSender;
import com.alterel.snapshare.handler.FileHandler;
import com.alterel.snapshare.handler.MessageHandler;
import com.alterel.snapshare.handler.PeerHandler;
import com.alterel.snapshare.handler.PeerSender;
import com.alterel.snapshare.handler.ShareMessageHandler;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.group.GroupEventListener;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.group.PeerGroup;
import com.alterel.snapshare.group.nsd.NsdPeerGroup;
import com.alterel.snapshare.group.wifiap.WifiApManager;
import com.alterel.snapshare.group.wifiap.WifiApStatus;
import com.alterel.snapshare.server.FileServer;
import com.alterel.snapshare.server.ServerHost;
import com.alterel.snapshare.server.ServerListener;
import com.alterel.snapshare.server.ServerType;
import com.alterel.snapshare.server.ShareDispatcher;
import com.alterel.snapshare.server.SharedFileIndex;
import com.alterel.snapshare.stats.ChatGroupStat;
import com.alterel.snapshare.stats.CommandStatusStat;
import com.alterel.snapshare.stats.FileReceiveStat;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.RandomUtils;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the server gateway of share
 */
public class ShareServerController implements PeerSender, CommandHandler, ServerListener, ServerHost, GroupEventListener {

    TagLogger log = TagLogger.forTag("ServerController");

    /**
     * Holds PeerGroup objects and is filled only by initGroupServer, which checks findGroupServer
     * first, so there is at most one per group type. HashSet order is unspecified, so lookups that
     * stop at the first match have no fixed order.
     */
    private Set groupServers = new HashSet();
    /**
     * Receives merged peer lists, status codes, transfer and progress updates, and is also passed
     * to all three handlers built in the constructor.
     */
    PeerListener peerManager = null;

    /**
     * Maps each group type to the latest peer list it reported while not connected. It is guarded
     * by synchronizing on the map itself and emptied by disconnect.
     */
    private final HashMap peersByGroup = new HashMap();
    /**
     * Set true by onConnectResult and false by disconnect or by turnOnOffChatGroup. It decides
     * whether getPeerList asks the peer handler or merges discovered lists, and whether resume and
     * pause may change rejectAllCommand.
     */
    private boolean connected = false;
    /**
     * Set by connectToPeer and read by cancelConnectPeer. It stays null until connectToPeer runs.
     */
    private GroupType currentGroupType = null;
    /**
     * While true, handle returns null for every command type, so incoming commands find no
     * handler.
     */
    private boolean rejectAllCommand = false;
    private FileServer serverChannel = null;
    /**
     * Created by initServer on port 31428 and stopped and nulled by disconnect. sendMessage uses
     * it only when this device is the owner.
     */
    private BeeServer beeServer = null;
    /**
     * Created in onConnectResult for a non-owner, connecting to the owner's address on the same
     * port 31428 the BeeServer listens on.
     */
    private BeeClient beeClient = null;

    /** The command handler hash map, key is the command id. */
    private HashMap messageHandlers = new HashMap();

    /**
     * Created when this device joins as owner, then reported and nulled in releaseGroupSessions.
     */
    ChatGroupStat chatGroupSession = null;
    /**
     * Both session maps are keyed by the byte code from RandomUtils.toProtocolCode and filled by
     * getOrCreateGroupSession. Concurrent maps let them be written and drained from different
     * threads.
     */
    private Map sendGroupSessions = new ConcurrentHashMap();
    private Map receiveGroupSessions = new ConcurrentHashMap();
    private PeerHandler peerCommandHandler;
    private ShareMessageHandler shareRequestHandler;
    FileHandler fileRequestHandler;

    /**
     * PeerHandler must be built first because ShareMessageHandler and FileHandler both take it.
     * Each handler is then registered under its own getType key.
     */
    public ShareServerController(PeerListener peerManager) {
        this.peerManager = peerManager;
        peerCommandHandler = new PeerHandler(peerManager, this);
        this.registerMsgHandler(peerCommandHandler);
        shareRequestHandler = new ShareMessageHandler(peerManager, this, peerCommandHandler);
        this.registerMsgHandler(shareRequestHandler);
        fileRequestHandler = new FileHandler(peerManager, this, peerCommandHandler);
        this.registerMsgHandler(fileRequestHandler);
    }

    /**
     * Get the handler by command type
     *
     * @param type The command type
     * @return The command handler
     */
    @Override
    public MessageHandler handle(String type) {
        // Returns null both while commands are rejected and when no handler is registered for the
        // type.
        if (rejectAllCommand) {
            log.info("getMsgHandler rejectAllCommand");
            return null;
        }
        return (MessageHandler) messageHandlers.get(type);
    }

    @Override
    public void onResult(String address) {
        // The address is that of a client whose connection ended, and the peer handler drops it.
        peerCommandHandler.onClientDisconnect(address);
    }

    @Override
    public void stop() {
        // Other peers are removed before the remaining list is pushed, so the listener receives
        // only what removeOthers leaves, followed by status 54.
        peerCommandHandler.removeOthers();
        peerManager.onFilesChanged(peerCommandHandler.getPeers());
        peerManager.onStatusChanged(54);
    }

    @Override
    public boolean sendMessage(Peer peer, final String msg) {
        /* a group owner send message by host server, and a client by client connection */
        if (peerCommandHandler.isOwner()) {
            // An owner addresses a specific peer through the server. A client ignores the peer and
            // writes to its one connection. With the matching channel null, for example after
            // disconnect, the method logs and returns false.
            if (null != beeServer) {
                return beeServer.sendMessage(peer, msg);
            }
        } else {
            if (null != beeClient) {
                return beeClient.send(msg);
            }
        }
        log.info("send msg error. is owner:" + peerCommandHandler.isOwner());
        log.info(msg);
        return false;
    }

    @Override
    public boolean removeConnection(Peer peer) {
        // Only an owner holds per-peer connections, so without a BeeServer there is nothing to
        // remove.
        if (null == beeServer) {
            log.info("mBeeServer is null");
            return false;
        }
        return beeServer.removeConnection(peer);
    }

    @Override
    public boolean shutdown() {
        if (null == beeClient) {
            log.info("mBeeClient is null");
            return false;
        }
        // Returns true once disconnect has been called, without checking whether the client was
        // still connected.
        beeClient.disconnect();
        return true;
    }

    private void registerMsgHandler(MessageHandler handler) {
        // Keyed by the handler's own type string, which is the key handle looks up.
        messageHandlers.put(handler.getType(), handler);
    }

    /* resume controller */
    public void resume() {
        // Commands are re-enabled only when no group is joined. Each group server resumes its
        // discovery and stays in groupServers.
        log.info("resume");
        /* set reject command flag */
        if (!connected) {
            // After a group is joined, the flag is left as pause set it.
            setRejectAllCommand(false);
        }
        for (PeerGroup groupServer : (Set<PeerGroup>) groupServers) {
            groupServer.resume();
        }
    }

    /* pause controller */
    public void pause(int serviceType) {
        log.info("pause");
        // Only service type 4 while not connected blocks commands. Every other pause just forwards
        // to the group servers.
        if (!connected && serviceType == 4) {
            setRejectAllCommand(true);
        }
        for (PeerGroup groupServer : (Set<PeerGroup>) groupServers) {
            groupServer.pause(serviceType);
        }
    }

    private void setRejectAllCommand(boolean flag) {
        log.info("setRejectAllCommand " + rejectAllCommand + " -> " + flag);
        rejectAllCommand = flag;
    }

    /**
     * initial the group server instance
     */
    public void initGroupServer(GroupType type) {
        log.info("initGroupServer");
        // GROUP_TYPE_ALL creates only the Wi-Fi AP group, not the zero-bandwidth one. Other types,
        // such as NSD, add no group here, yet initServer still runs.
        if (type == GroupType.GROUP_TYPE_WIFIAP
                || type == GroupType.GROUP_TYPE_ALL) {
            WifiApManager groupServer = (WifiApManager) findGroupServer(GroupType.GROUP_TYPE_WIFIAP);
            if (groupServer == null) {
                groupServer = new WifiApManager(this, GroupType.GROUP_TYPE_WIFIAP);
                groupServers.add(groupServer);
            }
        }
        if (type == GroupType.GROUP_TYPE_ZERO_BANDWIDTH) {
            WifiApManager groupServer = (WifiApManager) findGroupServer(GroupType.GROUP_TYPE_ZERO_BANDWIDTH);
            if (groupServer == null) {
                groupServer = new WifiApManager(this, GroupType.GROUP_TYPE_ZERO_BANDWIDTH);
                groupServers.add(groupServer);
            }
        }
        initServer();
    }

    public void initServer() {
        log.info("initServer");
        // Start the command server and the file server if they are not running yet
        if (beeServer == null) {
            // The same port 31428 is what BeeClient dials in onConnectResult.
            beeServer = new BeeServer(this, 31428);
            try {
                beeServer.start();
            } catch (IllegalStateException e) {
                // Not kept, so the next initServer tries the port again.
                beeServer = null;
            }
        }
        if (serverChannel == null) {
            serverChannel = new FileServer(this, this);
        }
        // Does nothing while the file server starts or runs; after a failed start it tries again.
        serverChannel.start2();
    }

    /**
     * A linear scan that returns the first group whose type matches, or null when none does.
     */
    private PeerGroup findGroupServer(final GroupType type) {
        for (Iterator it = groupServers.iterator(); it.hasNext(); ) {
            PeerGroup groupServer = (PeerGroup) it.next();
            if (groupServer.groupType == type) {
                return groupServer;
            }
        }
        return null;
    }

    /**
     * Returns the first active group in set order, or null. releaseGroupSessions and downloadFile
     * depend on this to get the group type.
     */
    final PeerGroup findActiveGroupServer() {
        for (Iterator it = groupServers.iterator(); it.hasNext(); ) {
            PeerGroup groupServer = (PeerGroup) it.next();
            if (groupServer.isActive()) {
                return groupServer;
            }
        }
        return null;
    }

    public void getPeerList() {
        log.info("getPeerList");
        // While connected, the peer handler supplies the list and already received files are
        // re-announced, and no merged list is pushed.
        if (connected) {
            peerCommandHandler.requestList();
            fileRequestHandler.notifyReceivedFiles();
            return;
        }
        /* combine peers, before wifi connect */
        List peers = new ArrayList();
        synchronized (peersByGroup) {
            Set<Map.Entry<GroupType, List<Peer>>> sets = peersByGroup.entrySet();
            for (Map.Entry<GroupType, List<Peer>> one : sets) {
                // Lists are appended without de-duplication. A peer reported by two group types
                // appears twice, for example 2 Wi-Fi AP peers plus 3 NSD peers push 5.
                peers.addAll(one.getValue());
            }
        }
        log.info("peer size:" + peers.size());
        peerManager.onGroupsChanged(peers);
    }

    /**
     * start peer discovery
     */
    public void discoverPeers(GroupType type) {
        // NOT_SUPPORTED returns before any state changes. Any other type first runs disconnect, so
        // calling this while connected ends the connection and clears merged peers.
        log.info("discoverPeers");
        if (type == GroupType.GROUP_TYPE_NOT_SUPPORTED) {
            return;
        }
        /* Disconnect the currently connected peer */
        disconnect();
        /* Initialize GroupServer */
        PeerGroup peerGroup = findGroupServer(type);
        if (peerGroup == null) {
            // initGroupServer also calls initServer. When the group already exists, this path does
            // not restart the BeeServer that disconnect just dropped.
            initGroupServer(type);
        }
        for (Iterator it = groupServers.iterator(); it.hasNext(); ) {
            PeerGroup groupServer = (PeerGroup) it.next();
            /* Start the discovery when the type matches or is GROUP_TYPE_ALL */
            if (type == groupServer.groupType || type == GroupType.GROUP_TYPE_ALL) {
                log.info("Start peer discovery in the group server - type " + groupServer.groupType);
                // Each matching group gets its own new DiscoveryStatusListener, which reports its
                // group changes as stats.
                groupServer.discoverPeers(new DiscoveryStatusListener(this));
            }
        }
    }

    /**
     * Stop peer discovery.
     */
    public void stopDiscoveringPeers(GroupType type) {
        log.info("stopDiscoveringPeers");
        if (type == GroupType.GROUP_TYPE_NOT_SUPPORTED) {
            return;
        }
        for (Iterator it = groupServers.iterator(); it.hasNext(); ) {
            PeerGroup groupServer = (PeerGroup) it.next();
            /* GROUP_TYPE_ALL stops every group server. */
            if (type == groupServer.groupType || type == GroupType.GROUP_TYPE_ALL) {
                // Each matching group gets a new GroupNotifier for the stop result.
                groupServer.stopDiscoveringPeers(new GroupNotifier(this));
            }
        }
    }

    public void connectToPeer(Peer peer) {
        log.info("connectToPeer type " + peer.groupType);
        // The type is recorded even when no group of that type exists, and then nothing else
        // happens.
        currentGroupType = peer.groupType;
        PeerGroup groupServer = findGroupServer(currentGroupType);
        if (groupServer != null) {
            // Discovery for this type is stopped before the connect request is issued.
            stopDiscoveringPeers(currentGroupType);
            groupServer.connectToPeer(peer, new ConnectPeerCallback(this));
        }
    }

    public void cancelConnectPeer() {
        log.info("cancelConnectPeer " + currentGroupType);
        PeerGroup groupServer = findGroupServer(currentGroupType);
        if (groupServer == null) {
            log.info("group server is null");
            return;
        }
        // Only the Wi-Fi AP group supports cancelling. For other types this returns without
        // action.
        if (currentGroupType == GroupType.GROUP_TYPE_WIFIAP) {
            ((WifiApManager) groupServer).cancelConnectPeer();
        }
    }

    public void disconnect() {
        log.info("disconnect");
        /* Report stat */
        PeerGroup activeGroupServer = findActiveGroupServer();
        // releaseGroupSessions reads the active group's type, so it runs only while one is active.
        // It runs before the groups are disconnected, while that group is still active.
        if (activeGroupServer != null) {
            releaseGroupSessions();
        }
        peerCommandHandler.disconnect();
        fileRequestHandler.cancelAll();
        /* Reset connect status */
        connected = false;
        for (Iterator it = groupServers.iterator(); it.hasNext(); ) {
            PeerGroup groupServer = (PeerGroup) it.next();
            groupServer.disconnect();
        }
        /* Clear shared files */
        SharedFileIndex.getInstance().clear();
        /* Clear the peer */
        synchronized (peersByGroup) {
            peersByGroup.clear();
        }

        // Stops the command sender's thread pools as part of the teardown.
        CommandSender.shutdownThreadPools();

        // The client and the server are dropped so the next connection creates new ones.
        if (null != beeClient) {
            beeClient.disconnect();
            beeClient = null;
        }

        if (null != beeServer) {
            beeServer.stop();
            beeServer = null;
        }
    }

    public void sendPeersFile(List peerList, List selectedFilePathList) {
        log.info("sendPeersFile");
        /* send files to peers*/
        fileRequestHandler.sendFileList(peerList, selectedFilePathList);
    }

    public void downloadFileById(String fileId) {
        // The id is matched as a file path by the file handler. An unknown id only logs.
        FileInfo item = fileRequestHandler.findFileByPath(fileId);
        if (item == null) {
            log.info("file info is null");
        } else {
            downloadFile(item);
        }
    }

    public void downloadFile(FileInfo f) {
        // A file without a path cannot be addressed in the URL, so it is skipped.
        if (f == null || f.path == null) {
            log.info("file info is null");
            return;
        }

        log.info("downloadFile:" + f.name);

        /* Build download path */
        if (f.sharePath == null) {
            // sharePath and url are filled only when missing, so values set earlier are kept.
            f.sharePath = SnapShareUtils.getShareFilePath(f.type, f.name);
        }
        /* Build the download url */
        if (f.url == null) {
            Peer src = f.peer;
            if (src == null) {
                log.info("download file: src is null");
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("http://").append(src.getIp()).append(":").append(src.getPort());
            sb.append("/?hash=").append(Uri.encode(f.path));
            /* add register id. */
            sb.append("&regid=").append(BaseStat.getInstance().getReportPath());
            f.url = sb.toString();
        }
        // The group type is NOT_SUPPORTED when no group is active. The sender is bound to the file
        // before starting so cancelDownloadFile can find it through getSender.
        ShareDispatcher sender = new ShareDispatcher(new TransferListener(this), this.groupTypeOf(this.findActiveGroupServer()));
        fileRequestHandler.bindSender(f, sender);
        sender.startShare(f);
    }

    GroupType groupTypeOf(PeerGroup activeServer) {
        return activeServer != null ? activeServer.groupType : GroupType.GROUP_TYPE_NOT_SUPPORTED;
    }

    public void cancelDownloadFile(String shareId) {
        log.info("cancelDownloadFile " + shareId);
        FileInfo item = fileRequestHandler.findFileByPath(shareId);
        if (item == null) {
            log.info("file info is null");
        } else {
            // A running transfer is cancelled through its bound ShareDispatcher.
            ShareDispatcher client = fileRequestHandler.getSender(item);
            if (client != null) {
                log.info("Cancel the file download of file " + item.name + ", file path = " + item.path);
                client.cancel();
            } else {
                // With no running transfer, failure is reported as TRANSFER_CANCELLED at progress
                // 0.
                log.info("Cancel file failed!! No such file client!!");
                item.state = ShareConfig.TRANSFER_CANCELLED;
                peerManager.onTransferUpdated(item, 0);
            }

            /* Sync cancel to peer */
            fileRequestHandler.sendFileCancel(item);
        }
    }

    @Override
    public void onPeersChanged(GroupType groupType, List peers, boolean isPeerConnected) {
        log.info("onPeerChanged, inGroup:" + isPeerConnected + " isInGroup:" + connected + " size:" + peers.size());

        // Once connected, the peer list is ignored. The group's local peer and hosting flag become
        // this device's identity in the peer handler.
        if (isPeerConnected) {
            PeerGroup groupServer = findGroupServer(groupType);
            if (groupServer == null) {
                log.info("server is null:" + groupType);
            } else {
                /* set my self and get server info */
                peerCommandHandler.setMyself(groupServer.getLocalPeer(), groupServer.isHosting());
            }
        } else {
            /* when not connect, combine peers. */
            List combined = new ArrayList();
            synchronized (peersByGroup) {
                // This group's entry is replaced before merging, so a group that now reports an
                // empty list drops its old peers from the combined list.
                peersByGroup.put(groupType, peers);
                Set<Map.Entry<GroupType, List<Peer>>> sets = peersByGroup.entrySet();
                for (Map.Entry<GroupType, List<Peer>> one : sets) {
                    combined.addAll(one.getValue());
                }
            }
            // The merged list is pushed only while no group is joined.
            if (!connected) {
                peerManager.onGroupsChanged(combined);
            }
        }
    }

    @Override
    public void onStateChanged(GroupType groupType, int statusCode) {
        log.info("onDeviceChanged status:" + statusCode);
        // Every branch forwards statusCode to the listener unchanged.
        if (groupType == GroupType.GROUP_TYPE_WIFI_DIRECT && statusCode == 51) {
            peerManager.onStatusChanged(51);
        } else {
            peerManager.onStatusChanged(statusCode);
        }
    }

    @Override
    public void onStatusChanged(ServerType serverType, int statusCode) {
        log.info("onServerStatusChanged status:" + statusCode);
    }

    @Override
    public void onDownloadProgress(String from, String fileKey, int size, int total) {
        Peer peer = peerCommandHandler.getPeer(from);
        if (peer == null) {
            // Falls back to an IP lookup when the id is unknown. The peer passed on may still be
            // null.
            peer = peerCommandHandler.findPeerByIp(from);
        }
        // Sent as the status and percentage slots the listener reads: 2 running, 3 done.
        peerManager.onPeerFileProgress(peer, fileKey, size < total ? 2 : 3, total > 0 ? (int) (size * 100L / total) : 0);
    }

    @Override
    public Peer getLocalPeer() {
        return peerCommandHandler.getMyself();
    }

    @Override
    public void onConnectResult(final GroupType groupType, boolean isOwner, String serverAddr) {
        log.info("onGroupJoined isOwner:" + isOwner);
        connected = true;
        // An owner only opens a chat stat session. Its BeeServer was started earlier by
        // initServer.
        if (isOwner) {
            /* as owner */
            chatGroupSession = new ChatGroupStat().setGroupTypeByEnum(groupType).setOwner(2);
        } else {
            if (groupType == GroupType.GROUP_TYPE_WIFIAP) {
                peerManager.onStatusChanged(56);
            }
            Peer serverPeer = peerCommandHandler.requestPeerByIp(serverAddr);
            log.info("server peer:" + (serverPeer != null ? serverPeer.getGcmId() : null));
            // When the server peer is known, any old client is dropped and a new one dials the
            // owner. If the connect fails, the method does a full disconnect, reports status 53
            // and returns without telling the peer handler.
            if (serverPeer != null) {
                if (beeClient != null) {
                    log.info("an old client exist");
                    beeClient.disconnect();
                }

                beeClient = new BeeClient(this, serverAddr, 31428);
                if (!beeClient.connect()) {
                    disconnect();
                    peerManager.onStatusChanged(53);
                    return;
                }
            } else {
                // For an unknown server peer no client is created, and the peer handler connects
                // to a bare Peer that carries only the IP.
                serverPeer = new Peer();
                serverPeer.setIp(serverAddr);
            }
            peerCommandHandler.connect(serverPeer);
        }
    }

    public int turnOnOffHotspot(boolean enabled) {
        log.info("turnOnOffHotspot " + enabled);
        /* Initialize GroupServer */
        initGroupServer(GroupType.GROUP_TYPE_WIFIAP);

        WifiApManager groupServer = (WifiApManager) findGroupServer(GroupType.GROUP_TYPE_WIFIAP);
        if (groupServer == null) {
            /* group server is null */
            return WifiApStatus.NO_GROUP_SERVER;
        }

        // Any pending hotspot operation is cancelled before the new on or off request.
        groupServer.cancelHotspot();
        /* Turn the hotspot on or off */
        int statusCode = groupServer.turnOnOffHotspot(enabled);
        // A status that matchesCode rejects is reported with command 4 when turning on and 5 when
        // turning off.
        if (!WifiApStatus.matchesCode(statusCode)) {
            /*report*/
            int command = enabled ? 4 : 5;
            new CommandStatusStat().setCommandForGroup((byte) command, GroupType.GROUP_TYPE_WIFIAP)
                    .setErrorCode(statusCode)
                    .report();
            // Every failure except HOTSPOT_CANCELLED also pushes state 53.
            if (statusCode != WifiApStatus.HOTSPOT_CANCELLED) {
                onStateChanged(GroupType.GROUP_TYPE_WIFIAP, 53);
            }
        }
        log.info("turnOnOffHotspot end " + statusCode);
        // The raw status is returned so callers such as turnOnOffChatGroup can compare it with
        // WifiApStatus.SUCCESS.
        return statusCode;
    }

    public void turnOnOffApkDownload(final TaskCallback callback, final boolean enabled) {
        log.info("turnOnOffAPKDownload " + enabled);

        /* Initialize GroupServer */
        initGroupServer(GroupType.GROUP_TYPE_ZERO_BANDWIDTH);

        // initGroupServer always creates the zero-bandwidth group when missing, so this lookup is
        // not null.
        WifiApManager groupServer = (WifiApManager) findGroupServer(GroupType.GROUP_TYPE_ZERO_BANDWIDTH);
        /* Turn the hotspot on or off */
        int statusCode = groupServer.turnOnOffHotspot(enabled);
        if (WifiApStatus.matchesCode(statusCode)) {
            /* Init server */
            if (enabled) {
                // Enabling calls initServer again. It starts a BeeServer or FileServer only where
                // one is missing or stopped.
                initServer();
            }
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            /*report*/
            int command = enabled ? 4 : 5;
            new CommandStatusStat().setCommandForGroup((byte) command, GroupType.GROUP_TYPE_ZERO_BANDWIDTH)
                    .setErrorCode(statusCode)
                    .report();
            if (callback != null) {
                // On failure the status code goes to onProgress, and onFinished is not called.
                callback.onProgress(statusCode);
            }
        }
    }

    /**
     * report the chat group session and the send and receive group sessions
     */
    private void releaseGroupSessions() {
        // The chat session is reported even when both file session maps are empty.
        if (chatGroupSession != null) {
            chatGroupSession.report();
            chatGroupSession = null;
        }
        if (sendGroupSessions.isEmpty() && receiveGroupSessions.isEmpty()) {
            return;
        }
        if (!sendGroupSessions.isEmpty()) {
            Set set = sendGroupSessions.entrySet();
            if (set == null) {
                return;
            }
            Iterator iterator = set.iterator();
            if (iterator == null) {
                return;
            }
            // Each stat is tagged with the code of the active group's type before reporting. This
            // requires an active group, which disconnect checks before calling here.
            int mFromByGroupType = RandomUtils.getGroupTypeCode(findActiveGroupServer().groupType);
            while (iterator.hasNext()) {
                Map.Entry mapentry = (Map.Entry) iterator.next();
                if (mapentry != null) {
                    ((FileReceiveStat) mapentry.getValue()).setGroupType(mFromByGroupType).report();
                }
            }
            // Each map is cleared after draining, so every stat is reported once per disconnect.
            sendGroupSessions.clear();
        }
        if (!receiveGroupSessions.isEmpty()) {
            Set set = receiveGroupSessions.entrySet();
            if (set == null) {
                return;
            }
            Iterator iterator = set.iterator();
            if (iterator == null) {
                return;
            }
            int mFromByGroupType = RandomUtils.getGroupTypeCode(findActiveGroupServer().groupType);
            while (iterator.hasNext()) {
                Map.Entry mapentry = (Map.Entry) iterator.next();
                if (mapentry != null) {
                    ((FileReceiveStat) mapentry.getValue()).setGroupType(mFromByGroupType).report();
                }
            }
            receiveGroupSessions.clear();
        }
    }

    FileReceiveStat getOrCreateGroupSession(int groupType, int type) {
        FileReceiveStat mFileReceiveStat = null;
        // A protocol code of 0 creates and stores nothing, so the method returns null.
        byte mByGroupType = RandomUtils.toProtocolCode(groupType);
        if (mByGroupType != 0) {
            // A type of 0 or less selects the send map and type2 1. A positive type selects the
            // receive map and type2 2. Repeat calls with the same group code return the same stat,
            // so counts accumulate.
            if (type <= 0) {
                mFileReceiveStat = (FileReceiveStat) sendGroupSessions.get(mByGroupType);
            } else {
                mFileReceiveStat = (FileReceiveStat) receiveGroupSessions.get(mByGroupType);
            }
            if (mFileReceiveStat == null) {
                mFileReceiveStat = new FileReceiveStat();
                mFileReceiveStat.setFileType(mByGroupType);
                if (type <= 0) {
                    mFileReceiveStat.setType2(1);
                    sendGroupSessions.put(mByGroupType, mFileReceiveStat);
                } else {
                    mFileReceiveStat.setType2(2);
                    receiveGroupSessions.put(mByGroupType, mFileReceiveStat);
                }
            }
        }
        return mFileReceiveStat;
    }

    public void turnOnOffChatGroup(boolean enabled) {
        log.info("turnOnOffChatGroup " + enabled);
        /* Stop all discovery first */
        if (enabled) {
            // Enabling stops every group's discovery before a group is hosted.
            stopDiscoveringPeers(GroupType.GROUP_TYPE_ALL);
        }
        GroupType net = ShareContext.getGroupType();

        if (net == GroupType.GROUP_TYPE_WIFIAP) {
            int nTurnOnOffWifiAPResult = turnOnOffHotspot(enabled);
            // Commands are re-enabled only when enabling succeeds. Any other outcome, including a
            // successful disable, clears connected.
            if (nTurnOnOffWifiAPResult == WifiApStatus.SUCCESS && enabled) {
                setRejectAllCommand(false);
            } else {
                connected = false;
            }
        } else if (net == GroupType.GROUP_TYPE_NSD) {
            PeerGroup groupServer = findGroupServer(net);
            if (enabled) {
                if (groupServer == null) {
                    initGroupServer(net);
                }
                NsdPeerGroup nsdPeerGroup = (NsdPeerGroup) findGroupServer(net);
                if (nsdPeerGroup != null) {
                    nsdPeerGroup.startHosting();
                    setRejectAllCommand(false);
                }
            } else if (groupServer != null) {
                // Disabling stops hosting only on an NSD group that already exists.
                NsdPeerGroup nsdPeerGroup = (NsdPeerGroup) groupServer;
                nsdPeerGroup.stopHosting();
            }
        }
    }

    public void requestShare(Peer selectedPeer) {
        log.info("requestShare " + selectedPeer.getName());
        // These three methods log and delegate to the share message handler, which sends the
        // request or response to the peer.
        shareRequestHandler.sendShareRequest(selectedPeer);
    }

    public void responseShare(Peer cached, boolean isAgree) {
        log.info("responseShare " + cached.getName() + " isAgree:" + isAgree);
        shareRequestHandler.sendShareResponse(cached, isAgree);
    }

    public void requestFiles(Peer cached, List selectFiles) {
        log.info("requestFiles " + cached.getName() + " size:" + selectFiles.size());
        shareRequestHandler.sendFileListRequest(cached, selectFiles);
    }
}
