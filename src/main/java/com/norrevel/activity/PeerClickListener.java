/*
 * Handles a tap on a shown peer. It sets the search activity's state to 2, marks the session start
 * and hides the tutorial. If the connecting fragment is not yet added, it gives it a connecting
 * callback and shows it in the frame.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.R;

class PeerClickListener implements View.OnClickListener {
	final PeerAnimationListener listener;

	PeerClickListener(PeerAnimationListener animationListener) {
		listener = animationListener;
	}

	@Override
	public void onClick(View view) {

		listener.holder.activity.state = 2;
		listener.holder.activity.sessionManager.markStart();
		listener.holder.activity.showTutorial(false);
		if (!listener.holder.activity.connectingFragment.isAdded()) {
			listener.holder.activity.connectingFragment.setCallback(new PeerConnectingCallback(this));
			listener.holder.activity.connectingFragment.show(listener.holder.activity, R.id.frame);
		}
	}
}
