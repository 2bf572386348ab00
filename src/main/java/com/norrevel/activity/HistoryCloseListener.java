/*
 * Closes the history screen when its close view is clicked, with no other cleanup.
 */
package com.norrevel.activity;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryCloseListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
