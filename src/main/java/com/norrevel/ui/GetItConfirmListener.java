/*
 * Confirm handler for GetItDialog. Mode 1 sends the selected items to the peer if any are
 * selected; mode 2 marks the peer trusted and reports true to the callback. Every mode then
 * dismisses the dialog.
 */
package com.norrevel.ui;

import android.view.View;

import com.alterel.snapshare.BgCommunicationHub;

/**
 * getit对话框监听器
 *
 */
class GetItConfirmListener implements View.OnClickListener {
    final GetItDialog dialog;

    GetItConfirmListener(GetItDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (this.dialog.mode == 1) {
            // An empty selection sends nothing but still closes the dialog.
            if (this.dialog.items.size() > 0) {
                BgCommunicationHub.getInstance().getBgCommunication().sendFiles(this.dialog.peer, this.dialog.items);
            }
        } else if (this.dialog.mode == 2) {
            BgCommunicationHub.getInstance().getBgCommunication().setPeerTrusted(this.dialog.peer, true);
            this.dialog.callback.onShareStateChanged(true);
        }
        this.dialog.dismiss();
    }
}
