/*
 * Process-wide fan-out of connectivity events. Callers register NetworkEventListener instances,
 * and each dispatch method invokes the matching callback on every registered listener in
 * registration order. The list's own monitor is held only while copying, so listeners run outside
 * the lock and may register others without affecting the dispatch in progress.
 */
package com.norrevel.network;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class NetworkEventDispatcher {
    /**
     * Created eagerly at class initialization, so getInstance needs no locking.
     */
    private static NetworkEventDispatcher sharedInstance = new NetworkEventDispatcher();

    public static NetworkEventDispatcher getInstance() {
        return sharedInstance;
    }

    private ArrayList listeners = new ArrayList();

    private NetworkEventDispatcher() {
    }

    /**
     * Null is ignored. The same listener added twice is kept twice and notified twice per event.
     */
    public void addListener(NetworkEventListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void dispatchConnected(Context context, Intent intent) {
        ArrayList<NetworkEventListener> listeners_tmp = null;
        synchronized (listeners) {
            // Copying under the lock lets the loop below run without holding it, so a slow or
            // re-entrant listener cannot block other threads or break the iteration.
            listeners_tmp = new ArrayList<NetworkEventListener>(listeners);
        }

        if (!listeners_tmp.isEmpty()) {
            for (NetworkEventListener onNetworkEventListener : listeners_tmp) {
                onNetworkEventListener.onConnected();
            }
        }
    }

    public void dispatchDisconnected(Context context, Intent intent) {
        ArrayList<NetworkEventListener> listeners_tmp = null;
        synchronized (listeners) {
            listeners_tmp = new ArrayList<NetworkEventListener>(listeners);
        }

        if (!listeners_tmp.isEmpty()) {
            for (NetworkEventListener onNetworkEventListener : listeners_tmp) {
                onNetworkEventListener.onDisconnected();
            }
        }
    }

    public void dispatchChanged(Context context, Intent intent) {
        ArrayList<NetworkEventListener> listeners_tmp = null;
        synchronized (listeners) {
            listeners_tmp = new ArrayList<NetworkEventListener>(listeners);
        }

        if (!listeners_tmp.isEmpty()) {
            for (NetworkEventListener onNetworkEventListener : listeners_tmp) {
                onNetworkEventListener.onNetworkChanged();
            }
        }
    }
}
