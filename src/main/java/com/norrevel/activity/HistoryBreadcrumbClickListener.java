/*
 * Handles a breadcrumb tap in HistoryActivity: trims the shared path stack back to the tapped
 * label, then navigates to it.
 */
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
		if (!TextUtils.isEmpty(label)) {
			if (activity.pathStack.contains(label)) {
				activity.pathLayout.removeAllViews();
				// For stack [a, b, c] and label b, index is 1 and only c is removed.
				int index = activity.pathStack.indexOf(label);
				// Drop every crumb after the clicked one
				while (activity.pathStack.size() > index + 1) {
					activity.pathStack.remove(index + 1);
				}
			}
			activity.navigateTo(label);
		}
	}

}
