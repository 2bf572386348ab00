/*
 * Screen receiver that drives MediaScanner's pause and resume and its daily rescan, using the
 * callback set by setListener.
 */
package com.alterel.snapshare.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final MediaScanner outer;
    private ScanCallback listener = null;

    ScreenReceiver(MediaScanner outer) {
        this.outer = outer;
    }

    public ScreenReceiver setListener(ScanCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen on only raises the flag, so a running walk blocks at its next folder.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            outer.onScreenOn();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // A paused walk is resumed rather than a new round being started. Otherwise scanIfDue
            // decides, and it does nothing if no listener was set.
            if (outer.scanning) {
                outer.resume();
            }
            else {
                MediaScanner.scanIfDue(listener);
            }
        }
    }
}
