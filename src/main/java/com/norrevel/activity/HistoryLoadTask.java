/*
 * Loads the history list off the UI thread and hands the result to HistoryActivity. loadFiles runs
 * in the background: it fills the activity's labels and icons and builds a HistoryItem for each
 * file in the cache subfolders, or only in the net folder when onlyShowNetVideo is set. It then
 * sorts the items newest first and inserts a group header before each run of equal age levels.
 * onLoadFinished then runs on the UI thread, publishes the four lists to the activity and
 * refreshes its list.
 */
package com.norrevel.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.database.NetDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class HistoryLoadTask extends AsyncTask<Void, Void, Void> {

	final HistoryActivity history;

	/**
	 * Built fresh by each loadFiles call and handed over only in onLoadFinished, so the activity
	 * keeps its old lists until the load ends.
	 */
	ArrayList expandedGroups;
	ArrayList selectedItems;
	ArrayList allItems;
	ArrayList visibleItems;

	HistoryLoadTask(HistoryActivity h) {
		history = h;
	}

	@Override
	protected Void doInBackground(Void[] p) {
		return loadFiles(p);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}

	protected Void loadFiles(Void... p) {
		expandedGroups = new ArrayList();
		selectedItems = new ArrayList();
		allItems = new ArrayList();
		visibleItems = new ArrayList();
		history.labels = history.getResources().getStringArray(
				R.array.history_category);
		history.videoIcon = BitmapFactory.decodeResource(
				history.getResources(), R.drawable.qt_file_video);
		// The video icon is decoded in both modes; the other icons only when the local cache
		// folders are listed.
		if (!history.onlyShowNetVideo) {
			history.fileIcon = BitmapFactory.decodeResource(
					history.getResources(), R.drawable.qt_file_default);
			history.audioIcon = BitmapFactory.decodeResource(
					history.getResources(), R.drawable.ico_music);
			history.imageIcon = BitmapFactory.decodeResource(
					history.getResources(), R.drawable.qt_file_image);
			history.folderIcon = BitmapFactory.decodeResource(
					history.getResources(), R.drawable.ico_divice_title);

			File appDir = new File(ShareConfig.CACHE_DIR, "app");
			File audioDir = new File(ShareConfig.CACHE_DIR, "audio");
			File videoDir = new File(ShareConfig.CACHE_DIR, "video");
			File imageDir = new File(ShareConfig.CACHE_DIR, "image");
			File fileDir = new File(ShareConfig.CACHE_DIR, "file");
			if (appDir.exists()) {
				File[] files = appDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
			if (audioDir.exists()) {
				File[] files = audioDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
			if (videoDir.exists()) {
				File[] files = videoDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
			if (imageDir.exists()) {
				File[] files = imageDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
			if (fileDir.exists()) {
				File[] files = fileDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
		} else {
			// In net-only mode this folder is the only one scanned, and nothing is added when it
			// is absent.
			File netDir = new File(ShareConfig.CACHE_DIR, "net");
			if (netDir.exists()) {
				if (history.netVideoFiles != null) {
					history.netVideoFiles.clear();
				}

				NetDownloadManager.getInstance().queryList(
						history.netVideoFiles);
				File[] files = netDir.listFiles();
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					HistoryItem item = new HistoryItem(history, file);
					allItems.add(item);
				}
			}
		}
		// Headers go in after sorting, so each header sits above a run of items that are adjacent
		// in sorted order.
		Collections.sort(allItems, new FileModifiedComparator(this));
		// Insert a group header wherever the age level changes
		for (int i = 0; i < allItems.size(); i++) {
			HistoryItem item = (HistoryItem) allItems.get(i);
			if (i == 0) {
				HistoryItem groupItem = new HistoryItem(history, item.ageLevel);
				// Inserting at i shifts the current item to i + 1, where the next pass compares it
				// with its new header and finds the same level; e.g. levels [0, 0, 2] become [H0,
				// 0, 0, H2, 2].
				allItems.add(i, groupItem);
			} else {
				HistoryItem last = (HistoryItem) allItems.get(i - 1);
				if (item.ageLevel != last.ageLevel) {
					HistoryItem groupItem = new HistoryItem(history,
							item.ageLevel);
					allItems.add(i, groupItem);
				}
			}
		}
		// visibleItems and both root snapshots take the full list, headers included.
		visibleItems.addAll(allItems);
		history.rootEntries2.addAll(allItems);
		history.rootFiles2.addAll(visibleItems);
		return null;
	}

	/**
	 * Runs on the UI thread after loadFiles, replacing the activity's lists with this task's
	 * before refreshList redraws.
	 */
	protected void onLoadFinished(Void result) {
		history.expandedGroups = expandedGroups;
		history.selectedItems = selectedItems;
		history.allItems = allItems;
		history.visibleItems = visibleItems;
		history.refreshList();
	}

}
