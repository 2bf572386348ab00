/*
 * A peer found on the LAN, extending Peer with a version number and a last-seen time; two
 * instances are equal when their ids match, and Peer's own equality decides when the id is null.
 */
package com.norrevel.service.udp;

import com.norrevel.Constants;
import com.norrevel.Logger;
import com.norrevel.service.Peer;

public class HelloLanPeer extends Peer {
    public int version;
    public long lastSeen;

    public HelloLanPeer() {
        super();
        init();
        // Only the no-argument constructor sets version; the address/id constructor leaves it at 0
        // and stamps lastSeen with the current time.
        this.version = 0x0b;
    }
    
    public HelloLanPeer(String address, String id) {
        super();
        this.address = address;
        this.id = id;
        this.lastSeen = System.currentTimeMillis();
        this.serverType = Constants.GroupServerType.GROUP_TYPE_HELLO;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HelloLanPeer) {
            HelloLanPeer lanPeer = (HelloLanPeer)o;
            if (id != null) {
                return id.equals(lanPeer.id);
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
}
