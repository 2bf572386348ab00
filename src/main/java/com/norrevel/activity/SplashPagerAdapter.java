/*
 * Pager adapter over the activity's fixed pageViews array, where each page is its own view. A
 * page's view is added to the pager when it is instantiated and removed when it is destroyed, both
 * by position.
 */
package com.norrevel.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class SplashPagerAdapter extends PagerAdapter {
    final SplashActivity activity;

    SplashPagerAdapter(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(activity.pageViews[position]);
        return activity.pageViews[position];
    }
}
