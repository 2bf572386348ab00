/*
 * Click handler that first dismisses the Bluetooth dialog, then asks the hosting
 * InvitationActivity to turn Bluetooth on.
 */
package com.norrevel.ui;

import android.view.View;

import com.norrevel.activity.InvitationActivity;

/**
 * 邀请点击监听器
 *
 */
class DialogInviteClickListener implements View.OnClickListener {
    final BlueToothDialog dialog;

    DialogInviteClickListener(BlueToothDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        // The dialog's context must be an InvitationActivity, or this cast throws
        // ClassCastException.
        final InvitationActivity invitationActivity = (InvitationActivity)dialog.context;
        invitationActivity.enableBluetooth();
    }
}
