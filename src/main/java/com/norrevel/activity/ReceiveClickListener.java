/*
 * Click handler for a row's receive action. An item with offline below 1 is reset in place: its
 * history record is deleted, its status is set to 2 with zero progress and the sender state is
 * updated. For offline items, it checks whether the activity's offline target is among the current
 * peers. If so it receives from the group, otherwise from the peer.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.util.OpLog;

import java.util.Iterator;

class ReceiveClickListener implements View.OnClickListener
{
    final TransferActivity activity;
    final TransferFileInfo item;
    final String senderId;

    ReceiveClickListener(final TransferActivity activity, final TransferFileInfo item, final String senderId)
    {
        this.activity = activity;
        this.item = item;
        this.senderId = senderId;
    }

    public void onClick(final View view)
    {
        // An offline value of 0 or less takes the direct path and returns early.
        if (this.item.offline < 1)
        {
            OpLog.logDebug(TransferActivity.TAG, "click receive,not offline");
            activity.historyStore.deleteRecord(this.item.uuid);
            this.item.fileStatus = 2;
            this.item.fileProgress = 0;
            activity.updateSenderState(this.senderId);
            return;
        }
        boolean isOffSenderInGroup = false;
        // When peers or offlineTargetId is null the flag stays false, so receiveFromPeer is used.
        if (activity.peers != null)
        {
            // the offline sender counts as present when one of the current peers carries its user id
            final Iterator iterator = activity.peers.iterator();
            while (iterator.hasNext())
            {
                final Peer peer = (Peer) iterator.next();
                if (activity.offlineTargetId != null && activity.offlineTargetId.equals(peer.getGcmId()))
                {
                    isOffSenderInGroup = true;
                    break;
                }
            }
        }
        OpLog.logDebug(TransferActivity.TAG, "click receive,isOffSenderInGroup:" + isOffSenderInGroup);
        // Both paths pass the listener's senderId, not the item's uuid.
        if (!isOffSenderInGroup)
        {
            activity.receiveFromPeer(this.senderId);
        } else
        {
            activity.receiveFromGroup(this.senderId);
        }
    }
}
