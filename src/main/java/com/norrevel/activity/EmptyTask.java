/*
 * Keeps its PeerAgreeCallback owner, but run() does nothing, so posting it has no effect.
 */
package com.norrevel.activity;

class EmptyTask implements Runnable {

	final PeerAgreeCallback owner;

	EmptyTask(PeerAgreeCallback ec) {
		owner = ec;
	}

	@Override
	public void run() {
		// nothing
	}

}
