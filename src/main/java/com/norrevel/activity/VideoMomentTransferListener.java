/*
 * Leaves progress unhandled and passes the moment transfer's final response text to the activity's
 * showMessage.
 */
package com.norrevel.activity;

import com.norrevel.network.TransferListener;

class VideoMomentTransferListener implements TransferListener {
    final MomentShareActivity activity;

    VideoMomentTransferListener(MomentShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long size, int progress) {
    }

    @Override
    public void onResult(String response) {
        this.activity.showMessage(response);
    }
}
