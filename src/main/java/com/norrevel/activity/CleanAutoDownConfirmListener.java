/*
 * Runs when the clean-cache dialog from CleanAutoDownClickListener is confirmed and clears the
 * local cache through the NetVideoManager singleton. The dialog and the button index are ignored.
 */
package com.norrevel.activity;

import android.content.DialogInterface;

import com.norrevel.network.NetVideoManager;

class CleanAutoDownConfirmListener implements DialogInterface.OnClickListener {
    final CleanAutoDownClickListener parent;

    CleanAutoDownConfirmListener(CleanAutoDownClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetVideoManager.getInstance().clearLocalCache();
    }
}
