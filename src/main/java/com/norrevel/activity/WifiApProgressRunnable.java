package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

/**
 * Shows the hotspot-failed message through the listener's owning activity; run it where a Toast
 * can be created.
 */
class WifiApProgressRunnable implements Runnable {
    final WifiApStateListener listener;

    WifiApProgressRunnable(WifiApStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(this.listener.owner.activity,
                this.listener.owner.activity.getString(R.string.invitation_hotspot_failed),
                Toast.LENGTH_SHORT).show();
    }
}
