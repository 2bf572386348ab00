/*
 * Click handler that opens FileManagerActivity with transfer parameters, including the current
 * peer count and offline target id read at click time.
 */
package com.norrevel.activity;

import android.view.View;

class SelectFileClickListener implements View.OnClickListener
{
    final TransferActivity activity;

    SelectFileClickListener(final TransferActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        // activity.peers must be non-null here, since its size is read without a check.
        FileManagerActivity.startWithTransferParams(activity, 8, 1, activity.peers.size(), activity.offlineTargetId, 1);
    }
}
