/*
 * Click handler that finishes the ImageActivity it was given, closing that screen.
 */
package com.norrevel.activity;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {

	final ImageActivity activity;

	ImageCloseListener(ImageActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
