/*
 * Handles the start button on the welcome pages. It clears the first-run flag so that
 * SplashRunnable skips the welcome pages next time, opens MyInfoActivity and closes the splash
 * activity.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.SnapShareSettings;

class SplashStartClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashStartClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(View view) {
        SnapShareSettings.getInstance().setUserFirstIn(false);
        MyInfoActivity.launch(activity, 1);
        activity.finish();
    }
}
