/*
 * Lists a folder off the UI thread and turns each non-empty entry name into a HistoryItem in the
 * activity's allItems. On completion it copies allItems into visibleItems, asks the activity to
 * navigate to the path later, and replays the select or cancel menu item according to editMode.
 */
package com.norrevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norrevel.util.FileListing;
import com.norrevel.util.FileOps;

import java.io.File;
import java.util.Iterator;

class HistoryFolderLoadTask extends AsyncTask {
	final HistoryActivity activity;
	final String path;

	HistoryFolderLoadTask(HistoryActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		FileListing listing = FileOps.openListing(path);
		// A null listing adds nothing, but onPostExecute still runs and navigates to the path.
		if (listing != null) {
			try {
				Iterator<String> iterator = listing.iterator();
				while (iterator.hasNext()) {
					String name = (String) iterator.next();
					if (!TextUtils.isEmpty(name)) {
						File file = new File(path, name);
						HistoryItem item = new HistoryItem(activity, file);
						// allItems is filled from the background thread; visibleItems is filled
						// only after completion.
						activity.allItems.add(item);
					}
				}
			} finally {
				// The finally block closes the listing even when building an item throws.
				listing.close();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// addAll appends, so rows double unless visibleItems was emptied before this task ran.
		this.activity.visibleItems.addAll(activity.allItems);
		this.activity.navigateLater(this.path);
		this.activity
				.onOptionsItemSelected(this.activity.editMode ? this.activity.selectMenuItem
						: this.activity.cancelMenuItem);
	}
}
