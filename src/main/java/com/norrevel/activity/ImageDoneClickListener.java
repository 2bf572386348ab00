/*
 * Finishes the image picker with a result when anything is selected, or else shows an
 * empty-selection toast.
 */
package com.norrevel.activity;

import android.view.View;

class ImageDoneClickListener implements View.OnClickListener {

	final ImageActivity activity;

	ImageDoneClickListener(ImageActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectionCache.getSelectedCount() == 0) {
			if (activity.toast != null) {
				// Cancels any toast still shown before it is shown again.
				activity.toast.cancel();
			}
			activity.handler.post(new ImageEmptyToastRunnable(this));
		} else {
			activity.setResult(-1);
			activity.finish();
		}
	}

}
