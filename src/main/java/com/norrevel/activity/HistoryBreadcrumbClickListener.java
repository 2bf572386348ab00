package com.norrevel.activity;

import android.text.TextUtils;
import android.view.View;

class HistoryBreadcrumbClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	final String label;

	HistoryBreadcrumbClickListener(HistoryActivity a, String l) {
		activity = a;
		label = l;
	}

	@Override
	public void onClick(View v) {
		// An empty label does nothing.
		if (!TextUtils.isEmpty(label)) {
			if (activity.breadcrumbs.contains(label)) {
				activity.breadcrumbLayout.removeAllViews();
				// Example: with trail [a, b, c, d], clicking b gives index 1 and the trail becomes
				// [a, b].
				int index = activity.breadcrumbs.indexOf(label);
				// Drop every crumb after the clicked one
				while (activity.breadcrumbs.size() > index + 1) {
					activity.breadcrumbs.remove(index + 1);
				}
			}
			HistoryActivity.access$6400(activity, label);
		}
	}

}
