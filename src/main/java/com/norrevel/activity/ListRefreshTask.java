/*
 * Posted once PeerListLoadTask finishes. It refreshes the adapter and scrolls so the last row sits
 * 100 dp below the top.
 */
package com.norrevel.activity;

import com.alterel.snapshare.util.SnapShareUtils;

class ListRefreshTask implements Runnable {

	final PeerListLoadTask task;
	
	ListRefreshTask(PeerListLoadTask ptask) {
		task = ptask;
	}

	@Override
	public void run() {
		task.activity.adapter.notifyDataSetChanged();
		task.activity.listView.setSelectionFromTop(task.activity.adapter.getCount() - 1,
				SnapShareUtils.dipToPx(100.0F));
	}

}
