/*
 * Runnable, posted on network change, that refreshes the manager's cache only while findFragment
 * is null.
 */
package com.norrevel.network;

class PostStartTask implements Runnable {
	final DownloadStateListener parent;
	
	PostStartTask(DownloadStateListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.owner.findFragment==null) {
			parent.owner.refreshCache();
		}
	}
}
