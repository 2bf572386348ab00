package com.alterel.snapshare.command;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.ShareConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The command server of a group owner. Each accepted peer gets a Connection that reads frames: an
 * 8-byte head (the marker HEAD[0], then the body length in the 7 bytes after it, big-endian) and a
 * UTF-8 JSON body of at most 5 MiB; a length of 0 is a heartbeat. Messages go to the handler that
 * listener.handle gives for their msg_type. A connection is bound to the gcm id of the first
 * message it reads, and sendMessage finds a peer's connection by that id. Old peers send one text
 * command per connection instead ("@beeHead@...@beeTail@").
 */
public class BeeServer {

    public static final byte[] HEAD = {(byte) 0xCB, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] HEART_BEAT = buildHead(0);

    TagLogger log = TagLogger.forTag("BeeServer");

    final CommandHandler listener;
    private final int port;
    ServerSocket serverSocket;
    ExecutorService executor;
    private final List<Connection> open = new CopyOnWriteArrayList<Connection>();
    private final Map<String, Connection> connections = new ConcurrentHashMap<String, Connection>();

    public BeeServer(CommandHandler listener, int port) {
        this.listener = listener;
        this.port = port;
    }

    /**
     * Listens on ShareConfig.WIFI_IP when that is set, else on every address.
     */
    public void start() {
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(ShareConfig.WIFI_IP == null ? new InetSocketAddress(port)
                    : new InetSocketAddress(ShareConfig.WIFI_IP, port));
            executor = Executors.newCachedThreadPool(new BeeThreadFactory(this));
            // Peers send a heartbeat every 10 s, so 30 s of silence means the link is gone.
            executor.execute(new BeeAcceptLoop(this, 30000));
            log.info("command server on " + serverSocket.getLocalSocketAddress());
        } catch (IOException e) {
            e.printStackTrace();
            log.info("command server failed to start: " + e.getMessage());
            throw new IllegalStateException("command server failed to start on port " + port, e);
        }
    }

    public void stop() {
        log.info("stop");
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Connection connection : open) {
            connection.close();
        }
        if (executor != null) {
            executor.shutdownNow();
            // The port is let go only once the accept loop has left accept(): a restart waits.
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean sendMessage(Peer peer, String msg) {
        Connection connection = peer == null || peer.getGcmId() == null ? null : connections.get(peer.getGcmId());
        if (connection == null) {
            log.info("no connection to " + (peer == null ? null : peer.getGcmId()));
            return false;
        }
        return connection.send(msg);
    }

    public boolean removeConnection(Peer peer) {
        Connection connection = peer == null || peer.getGcmId() == null ? null : connections.remove(peer.getGcmId());
        if (connection == null) {
            return false;
        }
        connection.close();
        return true;
    }

    void opened(Connection connection) {
        open.add(connection);
    }

    void bind(String gcmId, Connection connection) {
        connections.put(gcmId, connection);
    }

    /**
     * A link dropped: the listener hears the peer's gcm id, unless the connection was already
     * removed or replaced.
     */
    void closed(Connection connection) {
        open.remove(connection);
        if (connection.gcmId != null && connections.remove(connection.gcmId, connection)) {
            listener.onResult(connection.gcmId);
        }
    }

    public static byte[] buildHead(int length) {
        byte[] head = HEAD.clone();
        for (int i = head.length - 1; i > 0 && length != 0; i--) {
            head[i] = (byte) length;
            length >>>= 8;
        }
        return head;
    }

    /**
     * The body length a head gives, or -1 when it does not fit an int.
     */
    public static int parseHead(byte[] head) {
        long length = 0;
        for (int i = 1; i < head.length; i++) {
            length = (length << 8) | (head[i] & 0xff);
        }
        return length > Integer.MAX_VALUE ? -1 : (int) length;
    }

    public static String headToString(byte[] head) {
        StringBuilder sb = new StringBuilder();
        for (byte b : head) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
