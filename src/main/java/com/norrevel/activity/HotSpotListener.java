/*
 * Task callback for the hotspot task that moves both callbacks onto the activity's handler.
 * onFinished posts a runnable that does nothing, and every onProgress call posts the failure
 * toast, whatever its error code.
 */
package com.norrevel.activity;

import com.alterel.snapshare.TaskCallback;

class HotSpotListener implements TaskCallback {
    final ShareByHotSpotActivity activity;

    HotSpotListener(ShareByHotSpotActivity shareByHotSpotActivity) {
        activity = shareByHotSpotActivity;
    }

    @Override
    public void onFinished() {
        activity.handler.post(new NoOpRunnable(this));
    }

    @Override
    public void onProgress(int error) {
        activity.handler.post(new HotSpotFailedToast(this));
    }
}
