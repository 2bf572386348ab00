/*
 * Runnable that deletes the file at the stored path when one exists there.
 */
package com.norrevel.network;

import java.io.File;

class DeleteFileTask implements Runnable {
	final NetBaseDownload download;
	final String path;

	DeleteFileTask(NetBaseDownload download, String path) {
		this.download = download;
		this.path = path;
	}

	@Override
	public void run() {
		final File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
