/*
 * Handles the cancel button: it reports the exit, clears the shared MediaScanner selection so no
 * picks carry over, and then closes the activity.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.cache.MediaScanner;

class FileManagerCancelListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerCancelListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.reportExit();
		MediaScanner.getInstance().clearSelected();
		this.activity.finish();
	}
}
