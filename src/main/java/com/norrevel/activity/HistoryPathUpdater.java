package com.norrevel.activity;

import android.view.View;

class HistoryPathUpdater implements Runnable {
	final HistoryActivity activity;
	final String path;

	HistoryPathUpdater(HistoryActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		this.activity.adapter.notifyDataSetChanged();
		// Breadcrumbs are rebuilt only for a path in pathStack. Every entry up to and including it
		// gets a label and a divider. For example, "/sdcard/Download" is labelled "Download", and
		// a trailing "/" gives an empty label.
		int index = this.activity.pathStack.indexOf(this.path);
		if (index != -1) {
			this.activity.pathLayout.removeAllViews();
			for (int j = 0; j <= index; j++) {
				String entry = this.activity.pathStack.get(j);
				this.activity.pathLayout.addView(activity.createPathLabel(
						this.activity.inflater,
						this.activity.pathLayout,
						entry.substring(entry.lastIndexOf("/") + 1,
								entry.length()), entry));
				this.activity.pathLayout.addView(activity.createArrow());
			}
			this.activity.naviBar.setVisibility(View.VISIBLE);
		}
	}
}
