package com.norrevel.activity;

import android.view.View;

class HistoryPathUpdater implements Runnable {
	final HistoryActivity activity;
	final String path;

	HistoryPathUpdater(HistoryActivity paramHistoryActivity, String paramString) {
		this.activity = paramHistoryActivity;
		this.path = paramString;
	}

	@Override
	public void run() {
		this.activity.adapter.notifyDataSetChanged();
		// Breadcrumbs are rebuilt only for a path in pathStack. Every entry up to and including it
		// gets a label and a divider. For example, "/sdcard/Download" is labelled "Download", and
		// a trailing "/" gives an empty label.
		int i = this.activity.pathStack.indexOf(this.path);
		if (i != -1) {
			this.activity.pathLayout.removeAllViews();
			for (int j = 0; j <= i; j++) {
				String str = this.activity.pathStack.get(j);
				this.activity.pathLayout.addView(activity.createPathLabel(
						this.activity.inflater,
						this.activity.pathLayout,
						str.substring(str.lastIndexOf("/") + 1,
								str.length()), str));
				this.activity.pathLayout.addView(activity.createArrow());
			}
			this.activity.naviBar.setVisibility(View.VISIBLE);
		}
	}
}
