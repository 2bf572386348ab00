/*
 * Keeps a process-wide index that maps path keys to sets of file hashes and maps hashes to sets of
 * peer IPs; getInstance creates it lazily. Every method is synchronized, so registrations, lookups
 * and clear never interleave.
 */
package com.alterel.snapshare.server;

import android.support.v4.util.ArrayMap;

import com.alterel.snapshare.bean.Peer;

import java.util.HashSet;
import java.util.Map;

public class SharedFileIndex {
    private static SharedFileIndex instance = null;
    private Map filesByPeer = null;
    private Map peersByFile = null;
    private SharedFileIndex() {
        filesByPeer = new ArrayMap();
        peersByFile = new ArrayMap();
    }

    public synchronized static SharedFileIndex getInstance() {
        if (instance == null) instance = new SharedFileIndex();
        return instance;
    }

    /**
     * Registering the same path, hash and peer twice changes nothing, because both sides are sets.
     */
    public synchronized void registerFile(String path, String hash, Peer peer) {
        HashSet<String> hashes = (HashSet<String>) filesByPeer.get(path);
        if (hashes == null) {
            hashes = new HashSet<String>();
            filesByPeer.put(path, hashes);
        }
        hashes.add(hash);

        HashSet<String> ips = (HashSet<String>) peersByFile.get(hash);
        if (ips == null) {
            ips = new HashSet<String>();
            peersByFile.put(hash, ips);
        }
        ips.add(peer.getIp());
    }

    public synchronized void clear() {
        filesByPeer.clear();
        peersByFile.clear();
    }

    /**
     * Scans the path map in iteration order and returns the first key whose hash set contains the
     * hash, or null if none does or the map is empty.
     */
    public synchronized String lookupOwner(String hash) {
        if (filesByPeer == null || filesByPeer.isEmpty()) return null;

        for (Object key : filesByPeer.keySet()) {
            String peerIp = (String) key;
            HashSet<String> hashes = (HashSet<String>) filesByPeer.get(peerIp);
            if (hashes != null && !hashes.isEmpty() && hashes.contains(hash)) {
                return peerIp;
            }
        }
        return null;
    }
}
