/*
 * Recomputes overall progress and updates the peer panel, progress bar and footer. Each file
 * counts as 100 units, so totalSize is the file count × 100 and transferredTotal is measured on
 * the same scale.
 */
package com.norrevel.activity;

import android.view.View;

import com.norrevel.util.LogUtils;

class TransferProgressRefreshTask implements Runnable {

	final TransferActivity activity;

	TransferProgressRefreshTask(TransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.totalSize = (activity.sendFileCount + activity.receiveFileCount) * 100;
		LogUtils.logInfo("snapshare-zbhx", " total "
				+ String.valueOf(activity.totalSize) + " true "
				+ String.valueOf(activity.transferredTotal) + " peer size "
				+ activity.peers.size());
		// The peer panel is hidden when there are no peers and shown again once peers exist.
		if (activity.peers.size() == 0) {
			activity.peerPanel.setVisibility(View.GONE);
		} else {
			if (activity.peerPanel.getVisibility() == View.GONE) {
				activity.peerPanel.setVisibility(View.VISIBLE);
			}
		}
		// baseSize is subtracted from both values; when they are equal, nothing below runs.
		if (activity.totalSize - activity.baseSize != 0) {
			int progress = activity.transferredTotal - activity.baseSize;
			int realTotal = (activity.totalSize - activity.baseSize);
			// For example, with base 0 and 3 files, realTotal is 300, and a transferred total of
			// 150 gives 150 / 3 = 50.
			TransferActivity.updateProgressBar(activity,
					activity.progressBar, progress
							/ (realTotal / 100));
			// When everything is done or at most one peer remains, the single-peer view is hidden,
			// the footer is refreshed and the multi-peer view is skipped.
			if (activity.transferredTotal.equals(activity.totalSize)
					|| activity.peers.size() <= 1) {
				activity.hideSinglePeerView();
				activity.updateProgressFooter();
				activity.refreshFooter();
				return;
			}
			activity.updateMultiPeerView();
		}
	}
}
