/*
 * Keeps currentFragment pointing at the pickFragments entry for the selected page. Each selection
 * calls reportExit, except when initialFragmentShown is true; that selection only clears the flag.
 */
package com.norrevel.activity;

import android.support.v4.view.ViewPager;

import com.norrevel.fragment.AbsFilePickFragment;

class FileManagerPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final FileManagerActivity activity;

	FileManagerPageChangeListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (!this.activity.initialFragmentShown) {
			this.activity.reportExit();
		} else {
			this.activity.initialFragmentShown = false;
		}
		this.activity.currentFragment = (AbsFilePickFragment) this.activity.pickFragments
				.get(position);
	}
}
