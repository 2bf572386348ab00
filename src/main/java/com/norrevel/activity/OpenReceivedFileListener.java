package com.norrevel.activity;

import android.view.View;

/**
 * Opens a received file when its row is tapped.
 */
class OpenReceivedFileListener implements View.OnClickListener {
    final TransferActivity activity;
    final TransferFileInfo item;

    OpenReceivedFileListener(TransferActivity activity, TransferFileInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.openTransferItem(item);
    }
}
