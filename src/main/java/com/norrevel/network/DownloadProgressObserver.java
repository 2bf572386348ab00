/*
 * Watches the system DownloadManager and, on every change, copies each tracked video's byte count
 * and status from a full query. On success the temp file is copied into the auto-cache or receive
 * directory and media-scanned. The database record is then removed and the download reported
 * finished. On failure the id is written back and the download reported cancelled, and paused
 * downloads are stopped. The observer unregisters once the owner's downloads map is empty.
 */
package com.norrevel.network;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.MediaScanner;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.report.share.ShareDiscoverDownloadReport;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.io.IOException;

class DownloadProgressObserver extends ContentObserver {
	final NetBaseDownload owner;

	DownloadProgressObserver(NetBaseDownload owner,Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The query has no filter, so every download DownloadManager knows is returned; rows with
		// no entry in owner.downloads are skipped.
		final DownloadManager.Query query = new DownloadManager.Query();

		Cursor cursor = null;
		try {
			cursor = owner.downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					long currentSize = cursor
							.getLong(cursor
									.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					long currentState = cursor
							.getLong(cursor
									.getColumnIndex(DownloadManager.COLUMN_STATUS));
					final long id = cursor.getLong(cursor
							.getColumnIndex(DownloadManager.COLUMN_ID));
					final NetVideoFile videoFile = (NetVideoFile) owner.downloads
							.get(id);
					if (videoFile != null) {
						// This is computed before the fields are overwritten, so the UI is
						// notified only when the size or the state actually moved.
						boolean changed = (videoFile.currentSize!=currentSize||videoFile.currentState!=currentState);
						videoFile.currentSize = currentSize;
						videoFile.currentState = currentState;
						
						if (currentState == DownloadManager.STATUS_SUCCESSFUL) {// finish
							owner.downloads.remove(id);
							final NetVideoManager videoManager = NetVideoManager.getInstance();
							final boolean cached = videoManager.isCached(videoFile.id);
							
							final String tempDirPath = ProfileCacheUtils.getTempDirPath();
							final String fileName = videoFile.id + ".3gp";
							final String tempFilePath = tempDirPath + "/" + fileName;
							// Cached videos go to the auto-cache directory; all others go to the
							// net folder under the receive path. The temp file is named after the
							// id plus .3gp.
							final String targetDirPath = cached?ProfileCacheUtils.getAutoCacheVideoDirPath():SnapShareSettings.getInstance().getReceivePathDir() + "/net"; 
							// The copy runs only if the name resolves, after canonicalizing, to a
							// direct child of both directories. Database removal and reporting
							// still happen either way.
							if (isDirectChild(tempDirPath, fileName) && isDirectChild(targetDirPath, fileName)) {
								FileCopier.copyFile(tempFilePath,
										targetDirPath, null);
								MediaScanner.scanFile(targetDirPath + "/" + fileName);
							}
							DataControlWrapper.getInstance().removeVideoFile(
									BeeApplication.getInstance(), videoFile);
							// Removing the report fetches and clears it in one step, so it is sent
							// at most once; a missing entry just skips reporting.
							ShareDiscoverDownloadReport videoState = (ShareDiscoverDownloadReport) owner.statsByFileId.remove(videoFile.id);
							if(videoState!=null){
								videoState.reportProgress(videoFile.currentSize, ShareDiscoverDownloadReport.STATE_FINISHED).report();
							}
							
							if(owner.downloads.isEmpty()) {
								owner.unregisterObserver();
							}

						} else if(currentState==DownloadManager.STATUS_PAUSED){
							// A paused download stays in the downloads map and is handed to
							// stopDownloadTask with false.
							owner.stopDownloadTask(videoFile, false);
						}else if (currentState==DownloadManager.STATUS_FAILED) {//error
							owner.downloads.remove(id);
							DataControlWrapper.getInstance().writeString(
									BeeApplication.getInstance(), videoFile.id);
							ShareDiscoverDownloadReport videoState = (ShareDiscoverDownloadReport) owner.statsByFileId.remove(videoFile.id);
							if(videoState!=null){
								videoState.reportProgress(videoFile.currentSize, ShareDiscoverDownloadReport.STATE_CANCELLED).report();
							}
							
							if(owner.downloads.isEmpty()) {
								owner.unregisterObserver();
							}
						}
						if (NetBaseDownload.uiListener != null && changed) {
							// Percent is logged only when size is nonzero, which avoids dividing
							// by zero; e.g. 250 of 1000 bytes logs 25.
							if(videoFile.size!=0){//the file size has been determined
								LogUtils.logInfo("download:base",
										"onUpdateProgress: currentSize:"
												+ currentSize + " progress:"
												+ (int)((currentSize * 100) / videoFile.size)
												+ " currentState:"
												+ currentState + " downid:" + id);
							}

							NetBaseDownload.uiListener.onVideoFile(videoFile);
						}
					}			
					
					// The reason column is read for every row, tracked or not, and is only logged.
					final long errorReason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
					if (errorReason == DownloadManager.ERROR_CANNOT_RESUME) {
						OpLog.logDebug("download:base", "ERROR CANNOT RESUME");
					} else if (errorReason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
						OpLog.logDebug("download:base", "ERROR DEVICE NOT FOUND");
					} else if (errorReason == DownloadManager.ERROR_FILE_ALREADY_EXISTS) {
						OpLog.logDebug("download:base", "ERROR_FILE_ALREADY_EXISTS");
					} else if (errorReason== DownloadManager.ERROR_FILE_ERROR) {
						OpLog.logDebug("download:base", "ERROR_FILE_ERROR");
					} else if (errorReason == DownloadManager.ERROR_HTTP_DATA_ERROR) {
						OpLog.logDebug("download:base", "ERROR_HTTP_DATA_ERROR");
					} else if (errorReason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
						OpLog.logDebug("download:base", "ERROR_INSUFFICIENT_SPACE");
					} else if (errorReason == DownloadManager.ERROR_TOO_MANY_REDIRECTS) {
						OpLog.logDebug("download:base", "ERROR_TOO_MANY_REDIRECTS");
					} else if (errorReason == DownloadManager.ERROR_UNHANDLED_HTTP_CODE) {
						OpLog.logDebug("download:base", "ERROR_UNHANDLED_HTTP_CODE");
					} else if (errorReason == DownloadManager.ERROR_UNKNOWN) {
						OpLog.logDebug("download:base", "ERROR_UNKNOWN");
					}
				} while (cursor.moveToNext());

			}
		} finally {
			// Closing in finally releases the cursor even if a column lookup throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Compares the canonical parent of dir/name with the canonical dir; e.g. dir /a with name ../b
	 * resolves to /b, whose parent is not /a, so the result is false. An IOException also yields
	 * false.
	 */
	private static boolean isDirectChild(String dirPath, String name) {
		try {
			final File dir = new File(dirPath).getCanonicalFile();
			final File file = new File(dir, name).getCanonicalFile();
			return dir.equals(file.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}
}
