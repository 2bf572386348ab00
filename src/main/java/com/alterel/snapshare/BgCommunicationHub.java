/*
 * Process-wide entry point that owns one BgCommunicationImpl and fans its events out to any number
 * of keyed listeners. The engine is given a single ListenerBroadcaster, which reads the listeners
 * map on each event, so listeners added or removed later take effect without rebinding.
 */
package com.alterel.snapshare;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BgCommunicationHub {
    public static final String TAG = BgCommunicationHub.class.getSimpleName();

    private static BgCommunicationHub instance;

    private BgCommunication bgCommunication;

    private ListenerBroadcaster broadcaster;

    /**
     * Package-private so ListenerBroadcaster can iterate it directly.
     */
    Map<String, EmptyListener> listeners;

    private BgCommunicationHub() {
        try {
            listeners = new ConcurrentHashMap<>();
            bgCommunication = new BgCommunicationImpl();
            // On a fresh impl both controller fields are still null, so this release changes
            // nothing and init2 then builds a controller around the broadcaster.
            bgCommunication.release();
            bgCommunication.init2(broadcaster = new ListenerBroadcaster(this));
        } catch (Exception err) {
            err.printStackTrace();
            for (Map.Entry<String, EmptyListener> e: listeners.entrySet()) {
                e.getValue().onException(err);
            }
        }
    }

    public static synchronized BgCommunicationHub getInstance() {
        if (instance == null) {
            instance = new BgCommunicationHub();
        }
        return instance;
    }

    /**
     * A second listener under the same key replaces the first.
     */
    public void addListener(String key, EmptyListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public BgCommunication getBgCommunication() {
        // After a release() (quitting the transfer screen) the next session binds the engine again.
        bgCommunication.init2(broadcaster);
        return bgCommunication;
    }
}
