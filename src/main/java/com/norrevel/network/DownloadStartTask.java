/*
 * Runnable that starts the stored video's download with no activity, the third flag false and no
 * result callback.
 */
package com.norrevel.network;

class DownloadStartTask implements Runnable {
	final NetVideoManager owner;
	final NetBaseDownload download;
	final NetVideoFile file;

	DownloadStartTask(NetVideoManager owner, NetBaseDownload download, NetVideoFile file) {
		this.owner = owner;
		this.download = download;
		this.file = file;
	}

	@Override
	public void run() {
		download.startDownload(null, file, false, null);
	}
}
