/*
 * Marks the peer as having agreed, then adds a type 1 row whose remark names that peer to the
 * transfer list, refreshes the adapter and scrolls to it.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

class AgreeToastTask implements Runnable {

	final PeerAgreeCallback owner;

	AgreeToastTask(PeerAgreeCallback ac) {
		owner = ac;
	}

	@Override
	public void run() {
		owner.activity.peerAgreed = true;
		TransferFileInfo item = new TransferFileInfo();
		item.type = 1;
		item.remark = owner.activity.getString(
				R.string.transfer_agree_toast, owner.peer.getName());
		owner.activity.items.add(item);
		owner.activity.adapter.notifyDataSetChanged();
		// Scrolls to the row just added, 100 dp below the top.
		owner.activity.listView.setSelectionFromTop(
				owner.activity.adapter.getCount() - 1,
				SnapShareUtils.dipToPx(100.0F));
	}

}
