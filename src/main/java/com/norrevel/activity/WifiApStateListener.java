/*
 * Receives callbacks from the task started by InvitationWifiApClickListener and posts a runnable
 * to the InvitationActivity handler for each one; onProgress ignores the progress value.
 */
package com.norrevel.activity;

import com.alterel.snapshare.TaskCallback;

class WifiApStateListener implements TaskCallback {

	final InvitationWifiApClickListener owner;

	WifiApStateListener(InvitationWifiApClickListener listener) {
		owner = listener;
	}

	@Override
	public void onFinished() {
		owner.activity.handler.post(new WifiApNoopRunnable(this));
	}

	@Override
	public void onProgress(int progress) {
		owner.activity.handler.post(new WifiApProgressRunnable(this));
	}

}
