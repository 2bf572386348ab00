/*
 * Handles the history clear action: with no selected items it shows a short toast, otherwise it
 * opens a red-button confirmation dialog whose callback does the deleting.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.SimpleDialogFragment;

class HistoryClearClickListener implements
		View.OnClickListener {
	final HistoryActivity activity;

	HistoryClearClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (SnapShareUtils.isCollectionEmpty(this.activity.selectedItems)) {
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.history_toast_empty, Toast.LENGTH_SHORT).show();
		} else {
			SimpleDialogFragment dialog = SimpleDialogFragment
					.newInstance(DialogStyle.RedButton);
			// The callback gets this listener to reach the activity's lists, and the dialog to
			// fill in its title and text.
			dialog.setCallback(new HistoryClearDialogCallback(
					this, dialog));
			dialog.show(this.activity);
		}
	}
}
