/*
 * Network listener that does nothing on connect or disconnect; on each network change it posts a
 * PostStartTask to the manager's main handler.
 */
package com.norrevel.network;

class DownloadStateListener implements NetworkEventListener {
	final NetVideoManager owner;
	
	DownloadStateListener(NetVideoManager owner) {
		this.owner = owner;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onNetworkChanged() {
		owner.mainHandler.post(new PostStartTask(this));
	}
}
