/*
 * Runnable built with one transfer's ip, uuid, status and progress. It looks up the peer by ip and
 * the list item by uuid, then asks the activity to send a report and, for a finish, to store the
 * result. Items of type 9 group sub files, so their reports are gated: a finish waits until every
 * sub file is done, and a cancel is reported only once, tracked through the activity's
 * failedReports map.
 */
package com.norrevel.activity;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.util.LogUtils;

import java.util.Collection;

/**
 * Reports a finished or failed transfer for one uuid to the activity. It does nothing unless
 * progress is 100, or progress is 0 with status TRANSFER_PEER_CANCELLED. Peers without a match for the
 * ip and unknown uuids are ignored.
 */
class ReportTransferStatusTask implements Runnable {
    final TransferActivity activity;
    final String ip;
    final String uuid;
    final int status;
    final int progress;
    
    ReportTransferStatusTask(TransferActivity activity, String ip, String uuid, int status, int progress) {
        this.activity = activity;
        this.ip = ip;
        this.uuid = uuid;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public void run() {
        LogUtils.logInfo("snapshare-zbh", "SEND FILE TO DATABASE:" + 
                "\nip:" + ip + 
                "\nuuid:" + uuid + 
                "\nstatus:" + status + 
                "\nprogress:" + progress);
        
        if (progress == 100) {
            Peer p = activity.getPeerByIp(ip);
            if (p != null) {
                // Read now because updateTransResult below stores the result under this user id.
                String userId = p.getGcmId();
                boolean report = false;
                
                TransferFileInfo tfi = activity.getTransferFileInfoByUUID(uuid);
                if (tfi != null) {
                    if (tfi.type == 9) {
                        // Report only when every sub file has finished
                        int count = 0;
                        // Sets the sub file whose uuid matches to the new status, then counts the
                        // sub files in state CATEGORY4_CODE106. For example, with 3 sub files of
                        // which 2 are already done, finishing the third with that status gives
                        // count 3, so a report is sent.
                        for (FileInfo fi : (Collection<FileInfo>) tfi.subFiles.values()) {
                            if (fi.uuid.equals(uuid)) {
                                fi.state = status;
                            }
                            if (fi.state == ShareConfig.CATEGORY4_CODE106) {
                                count++;
                            }
                        }
                        // An empty subFiles map gives count 0, which equals size 0, so such an
                        // item is reported at once.
                        if (count == tfi.subFiles.size()) {
                            report = true;
                        }
                    } else {
                        report = true;
                    }
                    
                    if (report) {
                        LogUtils.logInfo("snapshare-zbh", " report when successful");
                        activity.sendReportData(tfi, status);
                        activity.updateTransResult(tfi, userId, uuid);
                    }
                }
            }
        } else if (progress == 0 && status == ShareConfig.TRANSFER_PEER_CANCELLED) {
            Peer p = activity.getPeerByIp(ip);
            if (p != null) {
                boolean report = false;
                TransferFileInfo tfi = activity.getTransferFileInfoByUUID(uuid);
                if (tfi != null) {
                    if (tfi.type == 9) {
                        // Report a failure only once per item
                        if (activity.failedReports.containsKey(tfi.uuid)) {
                            report = false;
                        } else {
                            // The key is the item's uuid, not the sub file uuid passed in, so a
                            // second cancelled sub file of the same item finds the key and is
                            // skipped.
                            activity.failedReports.put(tfi.uuid, tfi);
                            report = true;
                        }
                    } else {
                        report = true;
                    }
                    if (report) {
                        LogUtils.logInfo("snapshare-zbh", " report when failed");
                        // Unlike the finish path, a failure does not call updateTransResult.
                        activity.sendReportData(tfi, status);
                    }
                }
            }
        }
    }
}
