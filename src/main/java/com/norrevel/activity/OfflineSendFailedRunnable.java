/*
 * Runnable posted to the activity's handler that shows a long toast saying an offline send failed,
 * using the owning listener's activity as context.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class OfflineSendFailedRunnable implements Runnable {
    final OfflineSendResultListener owner;

    OfflineSendFailedRunnable(final OfflineSendResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.transfer_offline_send_failed_toast), Toast.LENGTH_LONG).show();
    }
}
