/*
 * Handles long presses in the history list: on a file row outside edit mode it enters selection
 * mode through the select menu item and preselects that row.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HistoryActivity activity;

	HistoryItemLongClickListener(HistoryActivity a) {
		activity = a;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean breadcrumb = false;
		HistoryItem historyItem = (HistoryItem) activity.visibleItems.get(position);
		switch (historyItem.type) {
		case Group:
			break;
		case Child:
			if (!activity.editMode) {

				// editMode is false inside this branch, so selectMenuItem is always the item passed.
				activity.onOptionsItemSelected(activity.editMode ? activity.cancelMenuItem
						: activity.selectMenuItem);

				activity.selectedItems.add(historyItem);
				activity.refreshSelection();
			}
			breadcrumb = true;
			break;
		default:
			break;
		}
		// Returning true for file rows consumes the long press; group headers return false, so it
		// is not consumed.
		return breadcrumb;
	}

}
