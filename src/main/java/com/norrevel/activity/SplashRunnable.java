/*
 * Decides where the app goes after the splash screen, unless the activity is already finishing. A
 * first-time user sees the welcome pages in place of the splash. Otherwise, a handled send intent
 * leads to SearchActivity and anything else to MainActivity, and the splash activity then
 * finishes.
 */
package com.norrevel.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (SnapShareSettings.getInstance().isUserFirstIn()) {
                ViewStub viewStub = (ViewStub) SnapShareUtils.findView(activity.frameLayout, R.id.welcome_layout);
                // A ViewStub can be found only before it is first inflated. On later runs the
                // lookup gives null and rootContainer keeps the view inflated earlier.
                if (viewStub != null) {
                    activity.rootContainer = (FrameLayout) viewStub.inflate();
                }
                activity.frameLayout.setBackgroundResource(R.color.white);
                activity.splashLayout.setVisibility(View.GONE);
                activity.rootContainer.setVisibility(View.VISIBLE);
                activity.welcomePager = (ViewPager) SnapShareUtils.findViewInActivity(activity, R.id.welcome_pager);
                // welcomePager is assigned just above because setting up the pages comes after it.
                activity.setupWelcomePages();
                activity.splashLayout.setVisibility(View.GONE);
            } else if (activity.handleSendIntent()) {
                SearchActivity.launch(activity, 1);
                activity.finish();
            } else {
                MainActivity.launch(activity, 1);
                activity.finish();
            }
        }
    }
}
