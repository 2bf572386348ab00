package com.norrevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetworkEventDispatcher;

import java.util.HashSet;
import java.util.Set;

/**
 * Listens for connectivity changes while a screen that asked for it lives, and hands each one to
 * NetworkEventDispatcher (connected or disconnected, then changed).
 */
public class NetworkStateManager extends BroadcastReceiver {
    private static NetworkStateManager instance;
    private final Set<Context> hosts = new HashSet<Context>();

    public static synchronized NetworkStateManager getInstance(Context context) {
        if (instance == null)
            instance = new NetworkStateManager();
        return instance;
    }

    /** Listens on host's behalf until removeListener(host). */
    public void addListener(Context host) {
        if (hosts.add(host))
            host.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void removeListener(Context host) {
        if (hosts.remove(host))
            host.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkEventDispatcher dispatcher = NetworkEventDispatcher.getInstance();
        if (NetworkUtils.isNetworkConnected(context))
            dispatcher.dispatchConnected(context, intent);
        else
            dispatcher.dispatchDisconnected(context, intent);
        dispatcher.dispatchChanged(context, intent);
    }
}
