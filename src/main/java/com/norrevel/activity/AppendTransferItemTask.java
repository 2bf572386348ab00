/*
 * Adds one TransferFileInfo row to the activity's items list, then refreshes the adapter and
 * scrolls to it.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.SnapShareUtils;

class AppendTransferItemTask implements Runnable {

	final TransferActivity activity;
	final TransferFileInfo item;
	
	AppendTransferItemTask(TransferActivity ta, TransferFileInfo data) {
		activity = ta;
		item = data;
	}

	@Override
	public void run() {
		activity.items.add(item);
		activity.adapter.notifyDataSetChanged();
		// The last position is the appended row, which is placed 100 dp below the top of the list.
		activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1,
				SnapShareUtils.dipToPx(100.0F));
	}

}
