/*
 * Runs the history clear confirmation. On show it fills the dialog title and a content string
 * carrying the selected count. On the positive button it deletes every selected file, drops its
 * download record, rescans its path and removes it from allItems. It then removes group headers
 * left without children and refreshes the activity's lists.
 */
package com.norrevel.activity;

import android.view.View;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.DialogButton;
import com.norrevel.fragment.SimpleDialogCallback;
import com.norrevel.fragment.SimpleDialogFragment;
import com.norrevel.network.NetBaseDownload;
import com.norrevel.util.FileOps;

import java.util.ArrayList;
import java.util.List;

class HistoryClearDialogCallback implements
		SimpleDialogCallback {
	final SimpleDialogFragment dialog;
	final HistoryClearClickListener owner;

	HistoryClearDialogCallback(
			HistoryClearClickListener owner,
			SimpleDialogFragment dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick(DialogButton button) {
		switch (button) {
		case Positive:
			for (HistoryItem item : this.owner.activity.selectedItems) {
				FileOps.delete(item.file,null);
				this.owner.activity.allItems.remove(item);
				//同时删除以该文件名（去掉扩展名）为键的下载记录
				String fileName = item.file.getName();
				// Only names containing a dot yield a key, taken before the last dot:
				// "clip.part.mp4" gives "clip.part". A name without a dot keeps its download
				// record.
				if (fileName.lastIndexOf('.') != -1) {
					String key = fileName.substring(0,fileName.lastIndexOf('.'));
					NetBaseDownload.getInstance().deleteDownload(key);
				}			
				MediaScanner.scanFile(item.file.getPath());
			}

			// 删除已没有子项的分组标题
			List<HistoryItem> emptyGroups = new ArrayList<HistoryItem>();
			for (int i = 0; i < this.owner.activity.allItems
					.size(); i++) {
				HistoryItem group = this.owner.activity.allItems.get(i);
				// The check expects a group's children to follow it directly with the same
				// ageLevel. A group is empty when it is the last entry or the next entry's
				// ageLevel differs. For example, [Group A, Group B, Child B] marks only A.
				if (group.type == HistoryItemType.Group)
					if (i + 1 >= this.owner.activity.allItems.size()) {
						emptyGroups.add(group);
					} else {
						HistoryItem nextItem = this.owner.activity.allItems
								.get(i + 1);
						if (group.ageLevel != nextItem.ageLevel)
							emptyGroups.add(group);
					}
			}
			// Removal happens after the scan so indexes stay valid while the list is walked.
			for (HistoryItem group : emptyGroups) {
				this.owner.activity.allItems.remove(group);
			}

			// visibleItems is rebuilt from allItems, then edit mode is left through
			// onOptionsItemSelected with the cancel item.
			this.owner.activity.visibleItems.clear();
			this.owner.activity.visibleItems
					.addAll(this.owner.activity.allItems);
			this.owner.activity
					.onOptionsItemSelected(this.owner.activity.cancelMenuItem);
			// At the root, both root snapshots are reset from the updated lists, and the list
			// hides when nothing remains.
			if (this.owner.activity.atRoot) {
				this.owner.activity.rootEntries2.clear();
				this.owner.activity.rootFiles2.clear();
				this.owner.activity.rootFiles2
						.addAll(this.owner.activity.allItems);
				this.owner.activity.rootEntries2
						.addAll(this.owner.activity.visibleItems);
				this.owner.activity.listView
						.setVisibility(SnapShareUtils
								.isCollectionEmpty(this.owner.activity.visibleItems) ? View.GONE
								: View.VISIBLE);
			}
		}
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onShow() {
		// The content string receives the number of selected items as its format argument.
		this.dialog.setTitle(this.owner.activity
				.getString(R.string.history_dialog_title));
		this.dialog
				.setContent(this.owner.activity
						.getString(
								R.string.history_dialog_content,
								Integer.valueOf(this.owner.activity
										.selectedItems.size())));
	}
}
