/*
 * Turns Wi-Fi Direct (P2P) system broadcasts into calls on a WifiDirectEventListener and converts
 * integer state extras into booleans. On a connection change, it first tells the listener whether
 * the group is connected. When it is connected, it asks WifiP2pManager for the connection info,
 * with the same listener receiving the reply. The manager and channel given to the constructor are
 * used only for that request.
 */
package com.norrevel.service.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.os.Build;

import com.norrevel.Logger;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
    public final static String tag = WiFiDirectBroadcastReceiver.class.getSimpleName();

    private WifiP2pManager manager;
    private Channel channel;
    private WifiDirectEventListener listener;

    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, Channel channel, WifiDirectEventListener listener) {
        this.manager = manager;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Check to see if Wi-Fi P2P is enabled and notify the listener
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // A missing state extra reads as -1 and is reported as disabled.
            listener.onP2pStateChanged(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED ? true : false);
            Logger.log(tag, "P2P state changed - " + state);
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Notify the listener that the peer list changed
                Logger.log(tag, "Peers changed");
            listener.onPeersChanged();
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // Respond to new connection or disconnections
            if(manager == null) {
                // Without a manager, connection changes are dropped and the listener is not told.
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            // The listener hears disconnections as well; connection info is requested only when
            // connected.
            listener.onConnectionChanged(networkInfo.isConnected());
            if(networkInfo.isConnected() == true) {
                manager.requestConnectionInfo(channel, listener);
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            // Respond to this device's wifi state changing
            listener.onThisDeviceChanged((WifiP2pDevice)intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE));
        } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
            if(Build.VERSION.SDK_INT < 16) {
                // Discovery state is not supported before API level 16
                Logger.log(tag, "DISCOERY_STATE is not supported in the version of android.");
                // Returns before the extra is read, so on these versions the listener never hears
                // about discovery changes.
                return;
            }

            // A missing extra defaults to STOPPED, which is reported as false.
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
            listener.onDiscoveryStateChanged(state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED ? true : false);
        }
    }
}
