/*
 * On click, opens SelectFileActivity with the current selection count and the fixed value 14, but
 * only when at least one file is selected. It then calls reportExit in every case.
 */
package com.norrevel.activity;

import android.view.View;

class SelectionConfirmListener implements View.OnClickListener {
	final FileManagerActivity activity;

	SelectionConfirmListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int selectedCount = activity.selectionManager.getSelectedCount();
		if (selectedCount > 0) {
			SelectFileActivity.launch(
					activity,
					selectedCount,
					14);
		}
		activity.reportExit();
	}
}
