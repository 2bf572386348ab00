/*
 * Click handler that finishes the InvitationActivity it was given, closing that screen on click.
 */
package com.norrevel.activity;

import android.view.View;

class InvitationCloseListener implements View.OnClickListener {

	final InvitationActivity activity;

	InvitationCloseListener(InvitationActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
