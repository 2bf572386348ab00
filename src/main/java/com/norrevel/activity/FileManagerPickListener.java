package com.norrevel.activity;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ImageItem;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.fragment.FilePickCallback;

class FileManagerPickListener implements FilePickCallback {
	final FileManagerActivity activity;

	FileManagerPickListener(FileManagerActivity paramFileManagerActivity) {
		this.activity = paramFileManagerActivity;
	}

	@Override
	public void addSelection(ShareItem paramShareItem) {
		if (paramShareItem != null) {
			// Mode 16 allows up to 9 images. A non-image item is refused silently once anything is
			// selected.
			if (16 == activity.source) {
				if (ImageItem.class.isInstance(paramShareItem)) {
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
			activity.selectionManager.addSelected(paramShareItem);
		}
		// Also reached for a null item. Refused additions return before this and do not refresh.
		activity.updateSelectedCount();
	}

	@Override
	public void clearSelection() {
		activity.selectionManager.clearSelected();
	}

	@Override
	public boolean isSelected(ShareItem paramShareItem) {
		if (paramShareItem != null) {
			return this.activity.selectionManager.isSelected(paramShareItem);
		}
		return false;
	}

	@Override
	public void removeSelection(ShareItem paramShareItem) {
		if (paramShareItem != null) {
			this.activity.selectionManager
					.removeSelected(paramShareItem);
		}
		// Refreshes even when the item is null.
		this.activity.updateSelectedCount();
	}
}
