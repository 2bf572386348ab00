/*
 * Receives moment share lists and hands each list, with its request time and cached flag, to a
 * ProfileMomentUpdateTask run on the UI thread.
 */
package com.norrevel.activity;

import com.norrevel.network.ShareListListener;

import java.util.List;

class ProfileMomentShareCallback implements ShareListListener {
	final ProfileMomentActivity activity;

	ProfileMomentShareCallback(ProfileMomentActivity profilemomentactivity)
	{
		activity = profilemomentactivity;
	}

	@Override
	public boolean onShares(final List shares, final long requestTime, final boolean isCachedNULL)
	{
		activity.runOnUiThread(new ProfileMomentUpdateTask(this, shares, requestTime, isCachedNULL));
		return false;
	}
}
