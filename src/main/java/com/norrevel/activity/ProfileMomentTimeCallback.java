/*
 * Pull-to-refresh listener that requests moments from the current time shifted by the default
 * zone's offset, the same shift that load-more applies; pull events are ignored.
 */
package com.norrevel.activity;

import java.util.TimeZone;

class ProfileMomentTimeCallback implements com.norrevel.ui.PullRefreshListener {
	final ProfileMomentActivity activity;

	ProfileMomentTimeCallback(ProfileMomentActivity profilemomentactivity) {
		activity = profilemomentactivity;
	}

	@Override
	public void onPullDistance(int i) {
	}

	@Override
	public void onPullEnable(boolean flag) {
	}

	@Override
	public void onRefresh() {
		long l = System.currentTimeMillis()
				+ (long) TimeZone.getDefault().getOffset(
						System.currentTimeMillis());
		activity.requestMoments(l);
	}
}
