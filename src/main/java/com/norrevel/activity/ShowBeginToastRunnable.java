/*
 * Shows a short begin toast on the activity only when the list has more than one peer and every
 * peer has a non-empty GCM id. With one peer, or with any peer lacking an id, nothing is shown.
 */
package com.norrevel.activity;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;

import java.util.List;

class ShowBeginToastRunnable implements Runnable {
    final TransferCallback callback;
    final List peers;
    
    ShowBeginToastRunnable(TransferCallback callback, List peers) {
        this.callback = callback;
        this.peers = peers;
    }

    @Override
    public void run() {
        if (peers.size() > 1) {
            boolean all = true;
            for (Peer p : (List<Peer>)peers) {
                if (TextUtils.isEmpty(p.getGcmId())) {
                    // The loop keeps going after a miss; the result depends only on whether any id
                    // was empty.
                    all = false;
                }
            }
            if (all) {
                Resources res = callback.activity.getResources();
                String toastText = res.getString(R.string.transfer_begin_toast);
                Toast.makeText(callback.activity, toastText, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
