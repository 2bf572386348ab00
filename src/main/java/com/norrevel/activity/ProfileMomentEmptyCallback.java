/*
 * Download callback given to the moment adapter; onFinish hides the moment list and shows the
 * empty view in its place.
 */
package com.norrevel.activity;

import android.view.View;

class ProfileMomentEmptyCallback implements com.norrevel.fragment.DownloadCallback {
	final ProfileMomentUpdateTask task;

	ProfileMomentEmptyCallback(ProfileMomentUpdateTask profilemomentupdatetask) {
		task = profilemomentupdatetask;
	}

	@Override
	public void onFinish() {
		task.owner.activity.refreshLayout.setVisibility(View.GONE);
		task.owner.activity.emptyView.setVisibility(View.VISIBLE);
	}
}
