package com.alterel.snapshare.pair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** What one instance of the app hears from its engine, as the screens hear it. */
class PairListener extends EmptyListener {

    final List<Peer> found = new ArrayList<Peer>();
    final List<Peer> members = new ArrayList<Peer>();
    final List<Integer> statuses = new ArrayList<Integer>();
    final List<Peer> shareRequests = new ArrayList<Peer>();
    final List<Boolean> shareAnswers = new ArrayList<Boolean>();
    final List<FileInfo> offered = new ArrayList<FileInfo>();
    final Map<String, Integer> downloads = new HashMap<String, Integer>();
    final Map<String, Integer> uploads = new HashMap<String, Integer>();
    final Map<String, List> appLists = new HashMap<String, List>();

    @Override public synchronized void onGroupsChanged(List peers) { found.clear(); found.addAll(peers); }
    @Override public synchronized void onFilesChanged(List peers) { members.clear(); members.addAll(peers); }
    @Override public synchronized void onStatusChanged(int status) { statuses.add(status); }
    @Override public synchronized void onPeerConnected(Peer peer) { shareRequests.add(peer); }
    @Override public synchronized void onPeerStateChanged(Peer peer, boolean agreed) { shareAnswers.add(agreed); }
    @Override public synchronized void onPeersFound(List files) { offered.addAll(files); }
    @Override public synchronized void onTransferUpdated(FileInfo file, int progress) { downloads.put(file.path, progress); }
    @Override public synchronized void onPeerFilesReceived(Peer peer, List apps) { appLists.put(peer.getGcmId(), apps); }

    @Override
    public synchronized void onPeerFileProgress(Peer peer, String path, int status, int progress) {
        if (status == 3) {
            uploads.put(path, progress);
        }
    }

    synchronized Peer member(String gcmId) {
        for (Peer peer : members) {
            if (gcmId.equals(peer.getGcmId())) {
                return peer;
            }
        }
        return null;
    }

    /** Runs the main looper (broadcasts, the clock) until the condition holds. */
    void waitFor(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (true) {
            synchronized (this) {
                if (condition.call()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
