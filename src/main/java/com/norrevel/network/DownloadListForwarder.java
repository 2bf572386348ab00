/*
 * ListCallback that hands each loaded list straight to the manager's startDownloads.
 */
package com.norrevel.network;

import java.util.List;

class DownloadListForwarder implements ListCallback {
	final NetVideoManager owner;

	DownloadListForwarder(NetVideoManager owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(List videos) {
		owner.startDownloads(videos);
	}
}
