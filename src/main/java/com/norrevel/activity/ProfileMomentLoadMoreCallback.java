/*
 * Load-more listener for the moment list. It requests moments from the last item's time; push
 * events are ignored.
 */
package com.norrevel.activity;

import java.util.TimeZone;

import com.norrevel.network.NetShareFile;

class ProfileMomentLoadMoreCallback implements com.norrevel.ui.LoadMoreListener {
	final ProfileMomentActivity activity;

	ProfileMomentLoadMoreCallback(ProfileMomentActivity profilemomentactivity) {
		activity = profilemomentactivity;
	}

	@Override
	public void onPushEnable(boolean flag) {
	}

	@Override
	public void onPushDistance(int i) {
	}

	@Override
	public void onLoadMore() {
		NetShareFile netsharefile = (NetShareFile) activity.adapter.getItem(activity.adapter
				.getItemCount() - 1);
		// The time stays 0 if the last item is null. Otherwise it is createTime plus the default
		// zone's current offset, e.g. +3600000 ms at UTC+1.
		long l = 0L;
		if (netsharefile != null)
			l = netsharefile.createTime
					+ (long) TimeZone.getDefault().getOffset(
							System.currentTimeMillis());
		activity.requestMoments(l);
	}
}
