/*
 * Watches a peer holder's pop-in animation and attaches a PeerClickListener when it ends, so a
 * peer becomes selectable only after it has appeared.
 */
package com.norrevel.activity;

import android.animation.Animator;

class PeerAnimationListener implements Animator.AnimatorListener {
	final PeerViewHolder holder;

	PeerAnimationListener(PeerViewHolder peerviewholder) {
		holder = peerviewholder;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Skipped if the holder lost its view or peer, as the reset task clears peer.
		if (holder.itemView != null && holder.peer != null)
			holder.itemView.setOnClickListener(new PeerClickListener(this));
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
