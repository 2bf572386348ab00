/*
 * Posted by WifiApStateListener.onFinished; running it does nothing.
 */
package com.norrevel.activity;

class WifiApNoopRunnable implements Runnable {

	final WifiApStateListener owner;

	WifiApNoopRunnable(WifiApStateListener o) {
		owner = o;
	}

	@Override
    public void run() {
    }

}
