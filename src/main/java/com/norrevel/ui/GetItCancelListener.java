/*
 * Cancel handler for GetItDialog. In mode 2 it marks the peer untrusted and reports false to the
 * dialog's callback; every mode then dismisses the dialog.
 */
package com.norrevel.ui;

import android.view.View;

import com.alterel.snapshare.BgCommunicationHub;

class GetItCancelListener implements View.OnClickListener {
    final GetItDialog dialog;

    GetItCancelListener(GetItDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // Mode 1, or any mode other than 2, only dismisses.
        if (this.dialog.mode != 1) {
            if (this.dialog.mode == 2) {
                BgCommunicationHub.getInstance().getBgCommunication().setPeerTrusted(this.dialog.peer, false);
                this.dialog.callback.onShareStateChanged(false);
            }
        }
        this.dialog.dismiss();
    }
}
