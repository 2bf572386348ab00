/*
 * Handles the logout click in SettingActivity by setting lastOpType to 4 and showing a
 * confirmation dialog. Confirming runs LogoutConfirmListener, which logs out and hides the layout
 * given here. Cancelling only dismisses the dialog, so the layout stays visible.
 */
package com.norrevel.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.snapshare.R;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final RelativeLayout layout;

    LogoutClickListener(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        activity.lastOpType = 4;
        new AlertDialog.Builder(activity).
                setMessage(activity.getString(R.string.fb_logout_msg)).
                setPositiveButton(activity.getString(R.string.fb_logout_YES), new LogoutConfirmListener(this)).
                setNegativeButton(activity.getString(R.string.fb_logout_CANCEL), null).
                show();
    }
}
