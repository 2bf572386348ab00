/*
 * Cancel button handler. It clears the first-search flag when the tutorial exists and sets result
 * 0 (cancelled). It ends any pending connection through the connecting fragment's callback, then
 * finishes the activity.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.SnapShareSettings;

class SearchCancelClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCancelClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onClick(View view)
	{
		if ((SnapShareSettings.getInstance().isFirstInSearch())
				&& (activity.tutorialRoot != null))
			SnapShareSettings.getInstance().setFirstInSearch(false);
		activity.setResult(0);
		if (activity.connectingFragment != null
				&& activity.connectingFragment.getCallback() != null)
			activity.connectingFragment.getCallback().onPickEnd();
		activity.finish();
	}
}
