/*
 * Applies a peer's accept or refuse decision on the activity's thread. On accept, it looks up the
 * files pending under the peer's GCM id and replies with code 1 if there are any. On refuse, it
 * adds a type 1 notice item naming the peer and closes the request dialog if it is showing. Either
 * way the list is refreshed and scrolled to its last item.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;

import java.util.List;

class ReplyTransferRunnable implements Runnable {
    final TransferCallback callback;
    final boolean accepted;
    final Peer peer;
    
    ReplyTransferRunnable(TransferCallback callback, boolean accepted, Peer peer) {
        this.callback = callback;
        this.accepted = accepted;
        this.peer = peer;
    }

    @Override
    public void run() {
        TransferFileInfo tfi;
        if (accepted) {
            List files = (List)callback.activity.pendingRequests.get(peer.getGcmId());
            if (files != null && files.size() > 0 && peer != null) {
                callback.activity.replyTransfer(files, peer, 1);
            }
        } else {
            tfi = new TransferFileInfo();
            tfi.type = 1;
            tfi.remark = callback.activity.getString(
                    R.string.transfer_refuse_toast, peer.getName());
            if (callback.activity.requestDialog != null && callback.activity.requestDialog.isShowing()) {
                callback.activity.requestDialog.dismiss();
            }
            callback.activity.items.add(tfi);
        }

        // This runs on both branches, including an accept with no pending files, where the list
        // did not change.
        callback.activity.adapter.notifyDataSetChanged();
        
        int index = callback.activity.adapter.getCount() - 1;
        callback.activity.listView.setSelectionFromTop(index, SnapShareUtils.dipToPx(100.0F));
    }
}
