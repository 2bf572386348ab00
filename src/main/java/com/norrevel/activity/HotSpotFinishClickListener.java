/*
 * Click handler that closes the ShareByHotSpotActivity it holds by calling finish. It ignores
 * which view was clicked.
 */
package com.norrevel.activity;

import android.view.View;

class HotSpotFinishClickListener implements View.OnClickListener {
    final ShareByHotSpotActivity activity;

    HotSpotFinishClickListener(ShareByHotSpotActivity hotSpotActivity) {
        activity = hotSpotActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
