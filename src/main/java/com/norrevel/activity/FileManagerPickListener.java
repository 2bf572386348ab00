/*
 * Implements the fragments' selection callback on top of the activity's selectionManager and
 * refreshes the shown count after adds and removes. In source 16, adding is capped: images up to 9
 * selected in total, and any other item only while nothing is selected yet.
 */
package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ImageItem;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.fragment.FilePickCallback;

class FileManagerPickListener implements FilePickCallback {
	final FileManagerActivity activity;

	FileManagerPickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addSelection(ShareItem item) {
		if (item != null) {
			// The caps use the total selected count, not just images. For example, with 9 items
			// selected a tenth image is refused with a toast, and with 1 item selected a non-image
			// is dropped silently.
			if (16 == activity.source) {
				if (ImageItem.class.isInstance(item)) {
					if (activity.selectionManager.getSelectedCount() >= 9) {
						Toast.makeText(
								activity,
								activity.getString(R.string.filemanager_no_more_than_9),
								Toast.LENGTH_LONG).show();
						return;
					}
				} else if (activity.selectionManager.getSelectedCount() >= 1) {
					return;
				}
			}
			activity.selectionManager.addSelected(item);
		}
		// A null item also reaches here, adding nothing but still refreshing the count; refused
		// items return before it.
		activity.updateSelectedCount();
	}

	@Override
	public void clearSelection() {
		activity.selectionManager.clearSelected();
	}

	@Override
	public boolean isSelected(ShareItem item) {
		if (item != null) {
			return this.activity.selectionManager.isSelected(item);
		}
		return false;
	}

	@Override
	public void removeSelection(ShareItem item) {
		if (item != null) {
			this.activity.selectionManager
					.removeSelected(item);
		}
		this.activity.updateSelectedCount();
	}
}
