/*
 * Back button click handler that acts like the system back key by calling the activity's
 * onBackPressed.
 */
package com.norrevel.activity;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener {
	final ProfileMomentActivity activity;

	ProfileBackClickListener(ProfileMomentActivity profilemomentactivity) {
		activity = profilemomentactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.onBackPressed();
	}
}
