/*
 * Share-state listener that acts only in mode 2. On share it posts AgreeToastTask; on unshare it
 * clears peerAgreed at once and posts a no-op EmptyTask.
 */
package com.norrevel.activity;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.ui.GetItStateListener;

class PeerAgreeCallback implements GetItStateListener {

	final TransferActivity activity;
	final int mode;
	final Peer peer;

	PeerAgreeCallback(TransferActivity activity, int mode, Peer peer) {
		this.activity = activity;
		this.mode = mode;
		this.peer = peer;
	}

	@Override
	public void onShareStateChanged(boolean share) {
		if (share) {
			if (mode == 2) {
				activity.handler.post(new AgreeToastTask(this));
			}
		} else if (mode == 2) {
			// This clears the flag on the calling thread, while the true value is set later,
			// inside the posted task.
			activity.peerAgreed = false;
			activity.handler.post(new EmptyTask(this));
		}
	}

}
