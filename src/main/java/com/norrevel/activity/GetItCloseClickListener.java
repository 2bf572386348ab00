/*
 * Close icon handler for a peer hint card. It removes the card from the hint container and drops
 * the card's peerHintViews entry under the owner's uuid.
 */
package com.norrevel.activity;

import android.view.View;

class GetItCloseClickListener implements View.OnClickListener {
	
	final GetItHintTask owner;
	final View view;
	
	GetItCloseClickListener(GetItHintTask gt, View view) {
		owner = gt;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.hintContainer != null) {
			owner.activity.hintContainer.removeView(view);
			owner.activity.peerHintViews.remove(owner.uuid);
		}
	}
}
