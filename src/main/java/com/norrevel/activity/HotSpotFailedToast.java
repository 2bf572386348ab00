/*
 * Runnable that HotSpotListener posts on the activity's handler. It shows the
 * invitation_hotspot_failed message as a short toast.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class HotSpotFailedToast implements Runnable {
    final HotSpotListener listener;

    HotSpotFailedToast(HotSpotListener hotSpotListener) {
        listener = hotSpotListener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, listener.activity.getString(R.string.invitation_hotspot_failed), Toast.LENGTH_SHORT).show();
    }
}
