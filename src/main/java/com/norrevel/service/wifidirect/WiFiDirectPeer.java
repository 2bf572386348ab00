/*
 * Wraps a WifiP2pDevice as a Peer. The address field holds the device name with any "#cmb#" prefix
 * removed, and id holds the device's MAC address. Peers are equal when their ids match and are
 * ordered by timestamp.
 */
package com.norrevel.service.wifidirect;

import android.net.wifi.p2p.WifiP2pDevice;

import com.norrevel.Logger;
import com.norrevel.service.Peer;

public class WiFiDirectPeer extends Peer implements Comparable {
    public WifiP2pDevice device;
    public long timestamp;
    
    public WiFiDirectPeer() {
        super();
        init();
    }

    // Strips the "#cmb#" prefix from the device name, if present.
    private String getDeviceName(WifiP2pDevice device) {
        String deviceName = device.deviceName;
        // For example, "#cmb#Phone" becomes "Phone"; other names pass through unchanged.
        if (device.deviceName.startsWith("#cmb#")) {
            deviceName = device.deviceName.substring("#cmb#".length());
        }

        return deviceName;
    }

    public WiFiDirectPeer(WifiP2pDevice device) {
        super();
        this.device = device;
        // Here address holds the shown device name, not a network address.
        this.address = this.getDeviceName(device);
        this.id = device.deviceAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WiFiDirectPeer) {
            WiFiDirectPeer wifiPeer = (WiFiDirectPeer)o;
            if (id != null) {
                return id.equals(wifiPeer.id);
            } else {
                return super.equals(o);
            }
        }

        return false;
    }

    @Override
    public void setName(String name) {
        // A null name is logged and ignored, so the previous name stays.
        if (name != null) {
            this.name = name;
        } else {
            Logger.log("The IP address string should not be null");
        }
    }
    
    /**
     * Equal timestamps give 0, and a lower timestamp sorts
     * first.
     */
    public int compareByTimestamp(WiFiDirectPeer peer) {
        // Comparing instead of subtracting keeps large timestamp differences from overflowing an
        // int.
        if(this.timestamp > peer.timestamp) {
            return 1;
        } else if (this.timestamp == peer.timestamp) {
            return 0;
        } else {
            return -1;
        }
    }
    
    @Override
    public int compareTo(Object object) {

        // Any object that is not a WiFiDirectPeer makes this cast throw ClassCastException.
        WiFiDirectPeer tempPeer = (WiFiDirectPeer)object;
        
        return compareByTimestamp(tempPeer);
    }
}
