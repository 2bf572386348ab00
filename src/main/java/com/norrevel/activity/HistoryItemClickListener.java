/*
 * Handles row taps in the history list. A header tap toggles its age level in the shared
 * expandedGroups list and rebuilds visibleItems from allItems. A file tap toggles the file's
 * selection in edit mode and opens it otherwise.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HistoryItem historyItem = (HistoryItem) activity.visibleItems
				.get(position);
		switch (historyItem.type) {
		case Group:

			activity.visibleItems.clear();

			if (activity.expandedGroups.contains(historyItem.ageLevel)) {
				// Integer.valueOf makes remove drop the matching value rather than the element at
				// that index.
				activity.expandedGroups.remove(Integer
						.valueOf(historyItem.ageLevel));
			} else {
				activity.expandedGroups.add(historyItem.ageLevel);
			}

			for (HistoryItem item : (List<HistoryItem>) activity.allItems) {
				if (item.type == HistoryItemType.Group) {
					activity.visibleItems.add(item);
				} else if (item.type == HistoryItemType.Child) {
					// A level present in expandedGroups hides its files, so the first tap on a
					// header collapses it.
					if (!activity.expandedGroups.contains(item.ageLevel))
						activity.visibleItems.add(item);
				}
			}

			activity.adapter.notifyDataSetChanged();
			break;
		case Child:
			// In edit mode a tap toggles selection; otherwise openEntry handles the item.
			if (activity.editMode) {
				if (activity.selectedItems.contains(historyItem))
					activity.selectedItems.remove(historyItem);
				else
					activity.selectedItems.add(historyItem);
				activity.refreshSelection();
			} else {
				activity.openEntry(historyItem);
			}
			break;
		default:
			break;
		}
	}

}
