/*
 * Network event built complete in the constructor: reset() runs first, then the network value and
 * the first flag are written.
 */
package com.norrevel.report.share;

import android.content.Context;

import com.norrevel.report.ShareLogEvent;

public class ShareNetworkReport extends ShareLogEvent {
    public ShareNetworkReport(Context context, int networkValue, boolean flag) {
        super("share_network");
        reset();
        setNetwork(networkValue).setFirst(flag);
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        setNetwork(0);
        setFirst(false);
    }

    public ShareNetworkReport setNetwork(int networkValue) {
        // The int is cut to a byte; setFirst writes true as 1 and false as 2.
        setByte("network", (byte) networkValue);
        return this;
    }

    public ShareNetworkReport setFirst(boolean flag) {
        setByte("first", flag ? (byte) 1 : (byte) 2);
        return this;
    }

}
