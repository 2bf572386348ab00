/*
 * Shows the empty-selection toast on the image picker, creating it once with the application
 * context and keeping it on the activity so later runs reuse it.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;

class ImageEmptyToastRunnable implements Runnable {

	final ImageDoneClickListener owner;

	ImageEmptyToastRunnable(ImageDoneClickListener l) {
		owner = l;
	}

	@Override
	public void run() {
		if (owner.activity.toast == null) {
			owner.activity.toast = Toast
					.makeText(owner.activity.getApplicationContext(),
							R.string.filemanager_select_empty,
							Toast.LENGTH_SHORT);
		}
		owner.activity.toast.show();
	}

}
