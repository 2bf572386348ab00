/*
 * Runnable that hands a peer and a list of items to the background communication object's
 * sendFiles, capturing both at construction so the send can be posted and run later.
 */
package com.norrevel.activity;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.bean.Peer;

import java.util.List;

class SendToPeerRunnable implements Runnable
{
    final TransferActivity activity;
    final Peer peer;
    final List items;

    SendToPeerRunnable(final TransferActivity activity, final Peer peer, final List items)
    {
        this.activity = activity;
        this.peer = peer;
        this.items = items;
    }

    @Override
    public void run()
    {
        BgCommunicationHub.getInstance().getBgCommunication().sendFiles(this.peer, this.items);
    }
}
