package com.norrevel.activity;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryCloseListener(HistoryActivity paramHistoryActivity) {
		this.activity = paramHistoryActivity;
	}

	/**
	 * Finishes the activity without touching selection or edit mode.
	 */
	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
