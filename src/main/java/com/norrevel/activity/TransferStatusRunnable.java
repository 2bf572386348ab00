/*
 * Applies one status update for a single transfer task to the rows of TransferActivity's list and
 * saves finished or failed transfers as records. The peer is resolved once, then every row in
 * activity.items is checked. Rows of type 7 or 4 match through their images list, rows of type 8
 * or 9 through their subFiles map, and all other rows through their own uuid. A matching row gets
 * its status and progress, its sender state is refreshed, and completion or failure calls
 * saveTransferRecord, which never runs when the peer is unknown.
 */
package com.norrevel.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.util.LogUtils;

import java.util.Collection;
import java.util.List;

class TransferStatusRunnable implements Runnable {
    final TransferActivity activity;
    final String peerId;
    final String taskId;
    final int state;
    final int progress;

    TransferStatusRunnable(TransferActivity transferActivity, String peerId, String taskId, int state, int progress) {
        activity = transferActivity;
        this.peerId = peerId;
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A null peer does not stop any status update, but it blocks every record save below.
        Peer peer = activity.getPeerByIp(peerId);
        // The loop has no early exit, so a single task id can update several rows.
        for (int index = 0; index < activity.items.size(); index++) {
            TransferFileInfo transferFileInfo = (TransferFileInfo) activity.items.get(index);
            if (transferFileInfo.type != 7 && transferFileInfo.type != 4) {
                if (transferFileInfo.type == 9 || transferFileInfo.type == 8) {
                    // A directory row already at TRANSFER_CANCELLED is not updated. Its record is
                    // saved on every update that reaches it, whatever the taskId.
                    if (transferFileInfo.fileStatus != ShareConfig.TRANSFER_CANCELLED) {
                        // Only directories that contain this sub-task are updated, and the row
                        // takes the sub-task's state and progress directly.
                        if (transferFileInfo.subFiles.containsKey(taskId)) {
                            transferFileInfo.fileStatus = state;
                            transferFileInfo.fileProgress = progress;
                            ((FileInfo) transferFileInfo.subFiles.get(taskId)).progress = progress;
                            activity.updateSenderState(transferFileInfo.uuid);
                            // Counts sub-files whose state is 3 or CATEGORY4_CODE106. For example,
                            // with 3 of 3 counted and an incoming state of 3, the directory is
                            // marked complete at 100 and saved.
                            int count = 0;
                            for (FileInfo subFile : (Collection<FileInfo>) transferFileInfo.subFiles.values()) {
                                if (subFile.state == 3 || subFile.state == ShareConfig.CATEGORY4_CODE106) {
                                    count++;
                                }
                            }
                            // The count reads each sub-file's own state, which this runnable never
                            // writes; only progress is copied into the sub-file above.
                            if (count == transferFileInfo.subFiles.size() && state == 3) {
                                LogUtils.logInfo("snapshare-devx", " dir to database " + transferFileInfo.subFiles.size() + " d " + transferFileInfo.toJson());
                                transferFileInfo.fileProgress = 100;
                                transferFileInfo.fileStatus = 3;
                                if (peer != null) {
                                    activity.saveTransferRecord(transferFileInfo, peer.getIp(), taskId);
                                }
                            }
                            // For these failure states the directory is saved as it stands, with
                            // the failing state already written into fileStatus.
                            if ((state == ShareConfig.TRANSFER_FAILED || state == ShareConfig.CATEGORY4_CODE100 || state == ShareConfig.TRANSFER_RECEIVED_SIZE_MISMATCH || state == 4 || state == ShareConfig.TRANSFER_PEER_CANCELLED) && peer != null) {
                                LogUtils.logInfo("snapshare-dev", " error dir (" + state + ") json " + transferFileInfo.toJson());
                                activity.saveTransferRecord(transferFileInfo, peer.getIp(), taskId);
                            }
                        }
                    } else if (peer != null) {
                        LogUtils.logInfo("snapshare-dev", " error dir json " + transferFileInfo.toJson());
                        activity.saveTransferRecord(transferFileInfo, peer.getIp(), taskId);
                    }
                } else if (!TextUtils.isEmpty(transferFileInfo.uuid) && transferFileInfo.uuid.equals(taskId)) {
                    // A single-file row matches only on a non-empty uuid equal to taskId. Once it
                    // is cancelled, its status and progress stop changing.
                    if (transferFileInfo.fileStatus != ShareConfig.TRANSFER_CANCELLED) {
                        transferFileInfo.fileProgress = progress;
                        transferFileInfo.fileStatus = state;
                        // A single file is saved only when progress is 100 and state is 3.
                        if (progress == 100 && state == 3 && peer != null) {
                            LogUtils.logInfo("snapshare-devx", " d filetype : " + transferFileInfo.fileType + " d name " + transferFileInfo.fileName + " d json " + transferFileInfo.toJson());
                            activity.saveTransferRecord(transferFileInfo, peer.getIp(), taskId);
                            Log.d(TransferActivity.TAG, "finished: " + transferFileInfo.fileName);
                        }
                    } else if (transferFileInfo.fileStatus == ShareConfig.TRANSFER_CANCELLED) {
                        // A cancelled row is saved again on every update for its task while the
                        // peer is known.
                        if (peer != null) {
                            LogUtils.logInfo("snapshare-dev", " error json " + transferFileInfo.toJson());
                            activity.saveTransferRecord(transferFileInfo, peer.getIp(), taskId);
                        }
                    }
                    // The sender state is refreshed for every matching row, cancelled or not.
                    activity.updateSenderState(taskId);
                }
            } else if (transferFileInfo.fileStatus != ShareConfig.TRANSFER_CANCELLED) {
                // The image with this task id drives the whole group's status. The loop stops at
                // the first matching image not at TRANSFER_CANCELLED.
                for (TransferFileInfo image : (List<TransferFileInfo>) transferFileInfo.images) {
                    // The group row takes the state and progress first, even when the matching
                    // image is itself cancelled.
                    if (image.uuid.equals(taskId)) {
                        transferFileInfo.fileStatus = state;
                        transferFileInfo.fileProgress = progress;
                        // These two failure codes save the image before its own fields are
                        // updated.
                        if ((state == ShareConfig.CATEGORY4_CODE100 || state == ShareConfig.TRANSFER_PEER_CANCELLED) && peer != null) {
                            LogUtils.logInfo("snapshare-dev", " error img (" + state + ") json " + image.toJson());
                            activity.saveTransferRecord(image, peer.getIp(), taskId);
                        }
                        if (image.fileStatus != ShareConfig.TRANSFER_CANCELLED) {
                            image.fileProgress = progress;
                            image.fileStatus = state;
                            image.fileType = transferFileInfo.type;
                            activity.updateSenderState(transferFileInfo.uuid);
                            // Completed images are saved here only in type-7 groups, not in type-4
                            // groups.
                            if (progress == 100 && state == 3 && transferFileInfo.type == 7 && peer != null) {
                                activity.saveTransferRecord(image, peer.getIp(), taskId);
                            }
                            // This break ends the scan of this group's images, but the outer loop
                            // still goes on to the next row.
                            break;
                        }
                    }
                }
            } else if (peer != null && state == ShareConfig.TRANSFER_CANCELLED) {
                // For a group that is already cancelled, a cancel update with a known peer marks
                // every matching image cancelled and saves each one. There is no break here,
                // unlike the scan above.
                for (TransferFileInfo image : (List<TransferFileInfo>) transferFileInfo.images) {
                    if (image.uuid.equals(taskId)) {
                        image.fileStatus = state;
                        LogUtils.logInfo("snapshare-dev", "2 error img (" + state + ") json " + image.toJson());
                        activity.saveTransferRecord(image, peer.getIp(), taskId);
                    }
                }
            }
        }
    }
}
