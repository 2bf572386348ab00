/*
 * Refreshes the main activity's unread badge each time an offline message is received.
 */
package com.norrevel.activity;

import com.norrevel.base.util.offlinemsg.OfflineMsgListener;

class UnreadBadgeUpdater implements OfflineMsgListener {
    final MainActivity activity;

    UnreadBadgeUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceived() {
        this.activity.updateUnreadBadge();
    }
}
