/*
 * Click listener that makes the view it is attached to behave like the back key by calling the
 * activity's onBackPressed.
 */
package com.norrevel.activity;

import android.view.View;

class BackPressListener implements View.OnClickListener {
	final VideoWebViewActivity activity;

	BackPressListener(VideoWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
