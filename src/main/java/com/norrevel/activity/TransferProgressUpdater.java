/*
 * Applies one progress or status report for a transfer uuid to the activity's running totals.
 * progressByUuid keeps the last percentage seen for each tracked uuid, and transferredTotal adds
 * these up on a scale of 100 per file. receiveTotal and sendTotal are reduced when a transfer ends
 * early. For a tracked uuid, the change since the last report is added, or the uuid is topped up
 * to 100 on an ending status. For an untracked uuid, tracking either starts, or the uuid is
 * counted as finished at once on a failed, cancelled or peer-cancelled status.
 */
package com.norrevel.activity;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

class TransferProgressUpdater implements Runnable {

	final TransferActivity activity;
	final String uuid;
	final int progress;
	final int status;
	final String fileName;

	TransferProgressUpdater(TransferActivity activity, String uuid,
			int progress, int status, String name) {
		this.activity = activity;
		this.uuid = uuid;
		this.progress = progress;
		this.status = status;
		this.fileName = name;
	}

	@Override
	public void run() {
		// An unknown uuid is logged and ignored, so no totals change.
		TransferFileInfo data = activity.getTransferFileInfoByUUID(uuid);
		if (data == null) {
			OpLog.logDebug("snapshare-zbh",
					"TransferData is null and the mTransferData size is "
							+ activity.items.size());
			return;
		}
		LogUtils.logInfo("snapshare-zbh", " uuid " + uuid + " progress "
				+ this.progress + " status " + this.status);
		// Built first but stored only when an untracked uuid starts reporting progress; userId
		// holds the file name and flag holds the percentage.
		TransferKey transferProgress = new TransferKey();
		transferProgress.uuid = uuid;
		transferProgress.userId = fileName;
		transferProgress.flag = this.progress;
		int progress = this.progress;
		if (activity.progressByUuid.containsKey(uuid)) {
			// Any of these statuses ends the tracked transfer: the matching byte total shrinks and
			// the uuid is topped up to 100.
			if (status == ShareConfig.TRANSFER_FAILED
					|| status == ShareConfig.CATEGORY4_CODE100
					|| status == 4
					|| status == ShareConfig.TRANSFER_PEER_CANCELLED
					|| status == ShareConfig.TRANSFER_CANCELLED) {
				// Types 8, 2, 7 and 6 adjust receiveTotal, and types 9, 5, 4 and 3 adjust
				// sendTotal; other types change neither total.
				if (data.type == 8
						|| data.type == 2
						|| data.type == 7
						|| data.type == 6) {
					LogUtils.logInfo("snapshare-zbh", " contain failed receive size "
									+ activity.receiveTotal + " transfer size "
									+ data.fileSize);
					activity.receiveTotal -= TransferActivity
							.getRemainingSize(activity, data.fileSize,
									data.fileProgress);
				} else if (data.type == 9
						|| data.type == 5
						|| data.type == 4
						|| data.type == 3) {
					LogUtils.logInfo("snapshare-zbh", " contain failed sent size "
									+ activity.sendTotal + " transfer size "
									+ data.fileSize);
					activity.sendTotal -= TransferActivity
							.getRemainingSize(activity, data.fileSize,
									data.fileProgress);
				}
				// Adds what is missing up to 100; for example, a last flag of 40 adds 60, so the
				// ended file counts as complete.
				activity.transferredTotal = Integer.valueOf(activity.transferredTotal
						+ 100
						- activity.progressByUuid.get(uuid).flag);
				// With flag at 100, a repeated ending report adds 0.
				activity.progressByUuid.get(uuid).flag = 100;
				LogUtils.logInfo("snapshare-zbhx", " failed uuid " + uuid
						+ " true " + String.valueOf(activity.transferredTotal)
						+ " total " + String.valueOf(activity.totalSize)
						+ " progress " + this.progress + " transfer progress "
						+ activity.progressByUuid.get(uuid).flag + " status "
						+ status);
			} else {

				// Adds only the change since the last report; for example, a flag of 30 followed
				// by progress 55 adds 25, and a lower value subtracts.
				activity.transferredTotal = Integer.valueOf(activity.transferredTotal
						+ progress - activity.progressByUuid.get(uuid).flag);
				activity.progressByUuid.get(uuid).flag = progress;
				LogUtils.logInfo("snapshare-zbhx", " transfer uuid " + uuid
						+ "true " + String.valueOf(activity.transferredTotal)
						+ " total " + String.valueOf(activity.totalSize)
						+ " progress " + this.progress + " transfer progress "
						+ activity.progressByUuid.get(uuid).flag + " status "
						+ status);
			}
		} else {
			// An untracked uuid that ends at once adds the full 100, since nothing was counted for
			// it before.
			if (status == ShareConfig.TRANSFER_CANCELLED
					|| status == ShareConfig.CATEGORY4_CODE100
					|| status == ShareConfig.TRANSFER_FAILED) {
				// For type 8 the uuid keys a sub-file in subFiles, and size × count is removed
				// from the total; for example, size 1000 and count 3 remove 3000. Both status
				// branches do the same thing.
				if (data.type == 8) {
					activity.transferredTotal = activity.transferredTotal + 100;
					FileInfo fileInfo = (FileInfo) data.subFiles.get(uuid);
					if (fileInfo != null) {
						if (status == ShareConfig.TRANSFER_FAILED) {
							LogUtils.logInfo("snapshare-zbhx", " receive error dir total size " + activity.receiveTotal
											+ " sub size " + fileInfo.size);
							activity.receiveTotal = activity.receiveTotal
									- fileInfo.size * fileInfo.count;

						} else {
							LogUtils.logInfo("snapshare-zbhx", " receive not found dir total size "
											+ activity.receiveTotal
											+ " sub size " + fileInfo.size);
							activity.receiveTotal = activity.receiveTotal
									- fileInfo.size * fileInfo.count;

						}

					}
				} else if (data.type == 7) {
					activity.transferredTotal = activity.transferredTotal + 100;
					LogUtils.logInfo("snapshare-zbhx", " receive imgs total size " + activity.receiveTotal
									+ " sub size " + data.fileSize);
					activity.receiveTotal -= TransferActivity
							.getRemainingSize(activity, data.fileSize,
									data.fileProgress);

				} else {
					activity.transferredTotal = activity.transferredTotal + 100;
					activity.receiveTotal -= TransferActivity
							.getRemainingSize(activity, data.fileSize,
									data.fileProgress);
				}
				LogUtils.logInfo("snapshare-zbhx", " not found  uuid " + uuid
						+ " progress " + this.progress);

			} else if (status == ShareConfig.TRANSFER_PEER_CANCELLED) {

				// A peer cancel also counts the file as a full 100 before sendTotal is reduced.
				activity.transferredTotal = activity.transferredTotal + 100;
				LogUtils.logInfo("snapshare-zbhx", " send total size " + activity.sendTotal
								+ " transfer size " + data.fileSize + " true "
								+ String.valueOf(activity.transferredTotal));
				// Type 9 looks up the sub-file by uuid, just as type 8 does on the receiving side.
				if (data.type == 9) {
					FileInfo fileInfo = (FileInfo) data.subFiles.get(uuid);
					if (fileInfo != null) {
						LogUtils.logInfo("snapshare-zbhx", " send dir total size " + activity.sendTotal
										+ " sub size " + fileInfo.size);
						activity.sendTotal -= fileInfo.size * fileInfo.count;
					}
				} else {
					activity.sendTotal -= TransferActivity
							.getRemainingSize(activity, data.fileSize,
									data.fileProgress);
				}
				// transferredTotal is clamped to totalSize only on this peer-cancel path.
				if (activity.transferredTotal > activity.totalSize) {
					activity.transferredTotal = activity.totalSize;
				}
			} else {
				// The first plain report starts tracking, and its progress is added whole because
				// the previous value counts as 0.
				activity.progressByUuid.put(uuid, transferProgress);
				activity.transferredTotal = activity.transferredTotal
						+ this.progress;
			}

		}
	}

}
