/*
 * Close button handler that finishes the file selection activity without setting any result
 * itself.
 */
package com.norrevel.activity;

import android.view.View;

class SelectFileCloseClickListener implements View.OnClickListener {
	final SelectFileActivity activity;

	SelectFileCloseClickListener(SelectFileActivity selectfileactivity) {
		activity = selectfileactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
