/*
 * Adds one TransferFileInfo row to the activity's shared items list, then refreshes the adapter
 * and scrolls to that row.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.SnapShareUtils;

class AddTransferItemTask implements Runnable {

	final TransferActivity activity;
	final TransferFileInfo item;
	
	AddTransferItemTask(TransferActivity ta, TransferFileInfo data) {
		activity = ta;
		item = data;
	}

	@Override
	public void run() {
		activity.items.add(item);
		activity.adapter.notifyDataSetChanged();
		// getCount() - 1 is the row just added, so the list shows it 100 dp below the top edge.
		activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1,
				SnapShareUtils.dipToPx(100.0F));
	}

}
