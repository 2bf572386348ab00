/*
 * Fans one command out to many peers by queueing a PeerCommandSender task for each peer on a
 * single-thread executor keyed by the peer's IP. Commands to the same IP therefore run one at a
 * time in submission order, while different IPs proceed in parallel. The executor map is static
 * and shared by every instance until shutdownThreadPools shuts down and removes each executor;
 * later sends create fresh ones.
 */
package com.alterel.snapshare.command;

import android.text.TextUtils;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.TagLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandSender {
    public static TagLogger logger = TagLogger.forTag("CommandClient");

    // one single-thread executor per peer IP address
    private static final ConcurrentHashMap  threadPools = new ConcurrentHashMap();

    int port = 0;
    private CommandListener listener = null;

    public CommandSender(CommandListener listener) {
        this.listener = listener;
        port = 31428;
    }

    public void sendCommand(Collection peers, Command cmd) {

        if (peers == null || cmd == null) {
            return;
        }

        logger.info("sendCommandToPeers:" + String.valueOf(cmd.body));

        for (Peer peer : (Collection<Peer>) peers) {
            // Peers without an IP are logged and skipped; the remaining peers still receive the
            // command.
            if (TextUtils.isEmpty(peer.getIp())) {
                logger.info("No IP address to send. " + peer.name);
                continue;
            }

            // The lock makes lookup, creation and submission atomic with shutdownThreadPools, so a
            // task never lands on an executor already shut down.
            synchronized (threadPools) {
                ExecutorService pool = (ExecutorService) threadPools.get(peer.getIp());
                if (pool == null) {
                    pool = Executors.newSingleThreadExecutor();
                    threadPools.put(peer.getIp(), pool);
                }

                pool.execute(new PeerCommandSender(peer, cmd, port, listener));
            }
        }
    }

    public static void shutdownThreadPools() {
        logger.info("shutdownTheadPool");
        synchronized (threadPools) {
            Iterator it = threadPools.entrySet().iterator();
            while(it.hasNext()) {
                ExecutorService pool = (ExecutorService) ((Map.Entry)it.next()).getValue();
                pool.shutdown();
                // Removing the entry lets a later sendCommand build a new executor; shutdown still
                // lets queued tasks finish.
                it.remove();
            }
        }
    }
}
