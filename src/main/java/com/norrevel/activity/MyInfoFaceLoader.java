/*
 * Runnable that loads the custom icon path saved in the settings singleton into the fragment's
 * face view as a local file, then refreshes the fragment's profile info. With no saved path, only
 * the refresh runs.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

class MyInfoFaceLoader implements Runnable {
	final MyInfoFragment fragment;

	MyInfoFaceLoader(MyInfoFragment mMyInfoFragment) {
		fragment = mMyInfoFragment;
	}

	@Override
	public void run() {
		String s = SnapShareSettings.getInstance().getCustomIcon();
		if (!TextUtils.isEmpty(s)) {
			ImageUtils.displayImage(fragment.mFaceIcon, s, ImageScheme.FILE);
		}
		fragment.setProfileInfo();
	}
}
