/*
 * Click handler that finishes the AboutActivity it was given, closing that screen on any click.
 */
package com.norrevel.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseListener(AboutActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
