/*
 * Dialog callback that, on the positive button, opens SearchActivity for a result with the offline
 * sender's uuid and the activity's user id in a bundle. Show, dismiss and any other button do
 * nothing.
 */
package com.norrevel.activity;

import android.os.Bundle;

import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;

class OfflineSenderDialogListener implements SimpleDialogCallback
{
    final TransferActivity activity;
    final String senderId;

    OfflineSenderDialogListener(final TransferActivity activity, final String senderId)
    {
        this.activity = activity;
        this.senderId = senderId;
    }

    public void onShow()
    {
    }

    public void onDismiss()
    {
    }

    public void onButtonClick(final DialogButton dialogButton)
    {
        switch (dialogButton)
        {
            case Positive:
            {
                final Bundle bundle = new Bundle();
                bundle.putString("extra_offline_sender_uuid", this.senderId);
                bundle.putString("extra_offline_sender_userid", activity.userId);
                // The activity is both the caller and the receiver of the result; the bundle keys
                // are plain strings, so any reader must use the same key names.
                SearchActivity.launchForResult(activity, 8, 2, bundle);
            }
            default:
            {
            }
        }
    }
}
