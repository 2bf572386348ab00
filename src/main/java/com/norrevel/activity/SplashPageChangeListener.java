/*
 * Page listener for the welcome pager. When a page is selected, it highlights that page's dot,
 * resets the dot that was highlighted before and stores the new index in delayCounter, dotIndex
 * and pageIndex. Scroll callbacks are ignored.
 */
package com.norrevel.activity;

import android.support.v4.view.ViewPager;

import com.alterel.snapshare.R;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    SplashPageChangeListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        activity.delayCounter = pos;
        activity.dotViews[pos].setBackgroundResource(R.drawable.dot_focused);
        activity.dotViews[activity.dotIndex].setBackgroundResource(R.drawable.dot_normal);
        activity.dotIndex = pos;
        activity.pageIndex = pos;
    }
}
