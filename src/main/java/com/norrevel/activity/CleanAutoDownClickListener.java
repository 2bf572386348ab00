/*
 * Handles a click in SettingActivity by setting lastOpType to 6 and then asking for confirmation
 * in an AlertDialog. The value is set before the dialog appears, so it stays 6 even if the user
 * cancels. Only the positive button does further work, through CleanAutoDownConfirmListener.
 */
package com.norrevel.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alterel.snapshare.R;

class CleanAutoDownClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CleanAutoDownClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.lastOpType = 6;
        new AlertDialog.Builder(activity).
                setMessage(activity.getString(R.string.setting_clean_auto_down_msg)).
                setPositiveButton(activity.getString(R.string.setting_clean_auto_down_YES), new CleanAutoDownConfirmListener(this)).
                setNegativeButton(activity.getString(R.string.setting_clean_auto_down_CANCEL), null).
                show();
    }
}
