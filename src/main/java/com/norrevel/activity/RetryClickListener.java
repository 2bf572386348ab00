/*
 * Click handler that passes the transfer item captured at construction to the activity's
 * retrySend.
 */
package com.norrevel.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final TransferActivity activity;
    final TransferFileInfo item;

    RetryClickListener(final TransferActivity activity, final TransferFileInfo item)
    {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(final View view)
    {
        activity.retrySend(this.item);
    }
}
