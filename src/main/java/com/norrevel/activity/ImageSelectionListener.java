/*
 * Connects the file-pick callback to ImageActivity's selection cache and keeps the count label in
 * step: adding or removing an item updates the cache, then shows the new total or hides the label
 * at zero.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.fragment.FilePickCallback;

class ImageSelectionListener implements FilePickCallback {

	final ImageActivity activity;

	ImageSelectionListener(ImageActivity a) {
		activity = a;
	}

	@Override
	public void addSelection(ShareItem item) {
		// A null item skips the cache but still refreshes the count label.
		if (item != null) {
			activity.selectionCache.addSelected(item);
		}
		int totalCount = activity.selectionCache.getSelectedCount();
		activity.countView.setVisibility(totalCount != 0 ? View.VISIBLE
				: View.INVISIBLE);
		activity.countView.setText(activity.getString(
				R.string.filemanager_file_count, totalCount));
	}

	@Override
	public void removeSelection(ShareItem item) {
		if (item != null) {
			activity.selectionCache.removeSelected(item);
		}
		int totalCount = activity.selectionCache.getSelectedCount();
		activity.countView.setVisibility(totalCount != 0 ? View.VISIBLE
				: View.INVISIBLE);
		activity.countView.setText(activity.getString(
				R.string.filemanager_file_count, totalCount));
	}

	@Override
	public boolean isSelected(ShareItem item) {
		return item != null ? activity.selectionCache.isSelected(item) : false;
	}

	@Override
	public void clearSelection() {
		// Only the cache is cleared here; the count label keeps its last value.
		activity.selectionCache.clearSelected();
	}

}
