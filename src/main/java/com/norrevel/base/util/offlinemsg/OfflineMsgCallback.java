/*
 * Queue consumer that takes each OfflineMsg and, when the shared pusher is online, forwards it to
 * handlePush as Intent extras. Before forwarding, it refreshes the pusher's cached online flag, at
 * most once every five minutes, using the pusher's lastCheckTime.
 */
package com.norrevel.base.util.offlinemsg;

import android.content.Intent;

import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.kinfoc.report.ReportConsumer;
import com.norrevel.util.LogUtils;

class OfflineMsgCallback implements ReportConsumer {

    final OfflineMsgPusher pusher;

    OfflineMsgCallback(OfflineMsgPusher sender) {

        this.pusher = sender;
    }

    @Override
    public void accept(Object event) {
        // Anything other than an OfflineMsg fails this cast with a ClassCastException.
        onEvent((OfflineMsg) event);
    }

    public void onEvent(final OfflineMsg event) {
        //如果距离上次离线消息已经超过5分钟，则重新检查是否处于已联网状态
        if (System.currentTimeMillis() - pusher.lastCheckTime >= 5 * 60 * 1000) {
            pusher.online = SnapShareUtils.isNetworkAvailable(BeeApplication.getInstance());
            pusher.lastCheckTime = System.currentTimeMillis();
        }

        // While the flag is false, the message is not forwarded.
        if (pusher.online) {
            Intent in = new Intent();
            in.putExtra("openid", event.openid);
            in.putExtra("content", event.content);
            LogUtils.logInfo("myinfo", "start post offline msg openid=: " + event.openid + "content=: " + event.content);
            pusher.handlePush(in);
        }
    }
}
