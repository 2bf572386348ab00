package com.norrevel.activity;

import android.support.v4.view.ViewPager;

import com.norrevel.fragment.AbsFilePickFragment;

class FileManagerPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final FileManagerActivity activity;

	FileManagerPageChangeListener(FileManagerActivity paramFileManagerActivity) {
		this.activity = paramFileManagerActivity;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(int paramInt) {
		// skipPageReset skips the leave-page step for exactly one selection and then clears
		// itself, so the next swipe resets as usual.
		if (!this.activity.initialFragmentShown) {
			this.activity.reportExit();
		} else {
			this.activity.initialFragmentShown = false;
		}
		// The page index is used directly on fragments.
		this.activity.currentFragment = (AbsFilePickFragment) this.activity.pickFragments
				.get(paramInt);
	}
}
