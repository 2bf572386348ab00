/*
 * Receives the outcome of pushing the given transfer items as an offline message. On success it
 * posts the success runnable and stores one OfflineMsg per item through DataControlWrapper. On
 * failure it posts the failure toast runnable. In both cases it unregisters itself from
 * OfflineMsgPusher, so each instance handles a single result.
 */
package com.norrevel.activity;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.base.util.offlinemsg.OfflineMsgPusher;
import com.norrevel.base.util.offlinemsg.PushResultListener;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.OfflineMsg;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class OfflineSendResultListener implements PushResultListener
{
    final TransferActivity activity;
    final List items;

    OfflineSendResultListener(final TransferActivity activity, final List items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onPushResult(final boolean b, final String s)
    {
        LogUtils.logInfo(TransferActivity.TAG, "send offline message success?" + b + " openId:" + s);
        if (b)
        {
            // UI work goes through the activity's handler instead of running inside this callback.
            activity.handler.post(new OfflineSendSuccessRunnable(this));
            // Each OfflineMsg carries the item's JSON, this user's registration id, the item uuid,
            // type 1 and the activity's userId as regid; the list is sized to the item count up
            // front.
            final ArrayList<OfflineMsg> list = new ArrayList<OfflineMsg>(this.items.size());
            for (final TransferFileInfo transferItem : (List<TransferFileInfo>) this.items)
            {
                final OfflineMsg offlineMsg = new OfflineMsg();
                offlineMsg.transferData = transferItem.toJson();
                offlineMsg.registerId = SnapShareSettings.getInstance().getUserRegId();
                offlineMsg.uuid = transferItem.uuid;
                offlineMsg.type = 1;
                offlineMsg.regid = activity.userId;
                list.add(offlineMsg);
                LogUtils.logInfo(TransferActivity.TAG, "offline-gcm-send:" + offlineMsg.transferData);
            }
            // The whole batch is saved in one call after the loop, not item by item.
            DataControlWrapper.getInstance().saveContacts(list);
        } else
        {
            activity.handler.post(new OfflineSendFailedRunnable(this));
        }
        // Unregistering after either branch means no later push result reaches this listener.
        OfflineMsgPusher.getInstance().removeResultListener(this);
    }
}
