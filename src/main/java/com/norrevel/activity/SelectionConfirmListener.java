package com.norrevel.activity;

import android.view.View;

/**
 * Opens SelectFileActivity only when something is selected, and leaves select mode either way.
 */
class SelectionConfirmListener implements View.OnClickListener {
	final FileManagerActivity activity;

	SelectionConfirmListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int selectedCount = activity.fileSelector.getSelectedCount();
		if (selectedCount > 0) {
			SelectFileActivity.start(
					activity,
					selectedCount,
					14);
		}
		activity.exitSelectMode();
	}
}
