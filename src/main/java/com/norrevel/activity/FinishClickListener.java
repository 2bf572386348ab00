/*
 * Click handler that closes the SettingActivity it holds by calling finish on it.
 */
package com.norrevel.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FinishClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
