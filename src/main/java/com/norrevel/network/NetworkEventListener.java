/*
 * Callbacks that NetworkEventDispatcher invokes for connect, disconnect and change events.
 */
package com.norrevel.network;

public interface NetworkEventListener {
    public void onConnected();

    public void onDisconnected();

    public void onNetworkChanged();
}
