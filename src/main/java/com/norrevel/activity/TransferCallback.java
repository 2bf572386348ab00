/*
 * Receives transfer events from the background communication layer and turns them into activity
 * updates. Progress events update the counters on the activity's transferReporter and refresh the
 * matching items. Incoming offers are either resumed offline items already in the list or new
 * batches handed to SharedFileRequestTask. Sent file lists are split into offline items rebuilt
 * from stored records and live items added through AddFilesAsyncTask. List changes are mostly
 * posted to the activity's handler.
 */
package com.norrevel.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.DebugLog;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.OfflineMsg;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TransferCallback extends EmptyListener {
    final TransferActivity activity;
    
    TransferCallback(TransferActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Handles a progress update for one file, dropping it when the peer, the peer's ip or the uuid
     * is missing. Status 0 and 2 count nothing. Status 3 counts a success with the file's size,
     * and CATEGORY4_CODE107 counts a BeCancel. Any other status counts a failure when no transfer
     * key exists for the peer's GCM id, or a cancel when one does. Status 4 also calls
     * handleTransferStopped.
     */
    @Override
    public void onTransferUpdated(FileInfo fi, int progress) {
        if (fi != null) {
            Peer peer = fi.peer;
            int status = fi.state;
            String uuid = fi.uuid;
            
            if (peer == null) {
                return;
            }
            if (TextUtils.isEmpty(peer.getIp())) {
                return;
            }
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            
            if (status != 0 && status != 2) {
                if (status == 3) {
                    activity.transferReporter.incrementSuccessNum();
                    activity.transferReporter.setSuccessSize(fi.size);
                } else if (status == ShareConfig.CATEGORY4_CODE107) {
                    activity.transferReporter.incrementBeCancelNum();
                } else {
                    if (activity.getTransferKey(peer.getGcmId()) == null) {
                        activity.transferReporter.incrementFailedNum();
                    } else {
                        activity.transferReporter.incrementCancelNum();
                    }
                }
            }
            if (status == 4) {
                activity.handleTransferStopped();
            }
            
            // The peer's ip, not its GCM id, serves as the user id for the item updates below.
            String userId = peer.getIp();
            activity.getTransferDirection(status);
            
            // Update view
            activity.updatePluralFileStats(true);
            activity.refreshPluralFileInfo(userId, status, progress, uuid);
            activity.updateTransferItem(userId, status, progress, uuid);
            activity.refreshStatus();
        }
    }
    
    /**
     * Takes one of two paths. If the first file has offline above 0, the batch is treated as
     * resumed files whose items already exist. Otherwise it is a new offer, processed later on the
     * handler.
     */
    @Override
    public void onPeersFound(List sharedFiles) {
        // Only the first element's offline count decides the path for the whole list.
        if (sharedFiles != null && sharedFiles.size() > 0 && ((FileInfo) sharedFiles.get(0)).offline > 0) {
            OpLog.logDebug(TransferActivity.TAG, "offline receive.do not need add shared file request");
            
            // The start time is reset when no file has been counted yet or it was never set.
            if (activity.receiveFileCount == 0 || activity.receiveStartTime == 0) {
                activity.receiveStartTime = System.currentTimeMillis();
            }
            for (FileInfo fi : (List<FileInfo>) sharedFiles) {
                String uuid = fi.uuid;
                TransferFileInfo tfi = activity.getTransferFileInfoByUUID(uuid);
                if (tfi != null) {
                    // Each known item is reset to status 2 with progress 0, and its size is added
                    // to the total. Type 8 items count and queue their new sub files instead of
                    // the item itself. Unknown uuids are only logged.
                    switch (tfi.type) {
                        case 7: {
                            activity.receiveFileCount ++;
                            
                            tfi.filePath = fi.path;
                            tfi.fileIndex = fi.index;
                            tfi.fileStatus = 2;
                            tfi.fileTime = System.currentTimeMillis();
                            tfi.fileProgress = 0;
                            
                            activity.receiveTotalSize += tfi.fileSize;
                            activity.pendingTaskThread.addTask(tfi.uuid);
                            break;
                        }
                        case 8: {
                            // Cleared so sub files from an earlier offer do not stay beside the
                            // new ones.
                            tfi.subFiles.clear();
                            for (FileInfo subFi : (ArrayList<FileInfo>) fi.subFiles) {
                                activity.pendingTaskThread.addTask(subFi.uuid);
                                tfi.subFiles.put(subFi.uuid, subFi);
                                activity.receiveFileCount ++;
                            }
                            
                            tfi.filePath = fi.path;
                            tfi.fileIndex = fi.index;
                            tfi.fileStatus = 2;
                            tfi.fileTime = System.currentTimeMillis();
                            tfi.fileProgress = 0;
                            
                            activity.receiveTotalSize += tfi.fileSize;
                            break;
                        }
                        default : {
                            activity.receiveFileCount ++;
                            
                            tfi.filePath = fi.path;
                            tfi.fileIndex = fi.index;
                            tfi.fileStatus = 2;
                            tfi.fileTime = System.currentTimeMillis();
                            tfi.fileProgress = 0;
                            
                            activity.receiveTotalSize += tfi.fileSize;
                            activity.pendingTaskThread.addTask(tfi.uuid);
                            break;
                        }
                    }
                }
                LogUtils.logInfo(TransferActivity.TAG, "offline-BgComm-receive:" + (tfi == null ? null : tfi.toJson()));
            }

            // One refresh is posted after the whole batch, not one per item.
            activity.handler.post(new RefreshListRunnable(this));
        } else {
            OpLog.logDebug(TransferActivity.TAG, "normal receive");
            
            // Check online peers' count
            if (TransferActivity.CURRENT_ONLINE_SIZE < 2) {
                // Reached when fewer than two peers are online, by the count onFilesChanged sets,
                // so the new offer is dropped.
                DebugLog.logMessage("onSharedFileRequest CURRENT_ONLINE_SIZE < 2");
                return;
            }
            
            // Main logic
            activity.handler.post(new SharedFileRequestTask(this, sharedFiles));
        }
    }
    
    /**
     * Like onTransferUpdated, but with no reporter counters and false passed to
     * updatePluralFileStats. It also queues a uuid removal and ends with updateTransferInfoIfSend.
     */
    @Override
    public void onPeerFileProgress(Peer peer, String uuid, int status, int progress) {
        LogUtils.logInfo("snapshare-zbh", " name " + (peer == null ? null : peer.getName()) + " uuid "+ uuid + " status " + status + " progress " + progress);
        
        if (peer == null) {
            return;
        }
        if (TextUtils.isEmpty(peer.getIp())) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        
        // Variables
        final String userId = peer.getIp();
        activity.getTransferDirection(status);
        
        // Update view
        activity.updatePluralFileStats(false);
        activity.refreshPluralFileInfo(userId, status, progress, uuid);
        activity.updateTransferItem(userId, status, progress, uuid);
        activity.refreshStatus();
        // Posted rather than called, so the removal runs later on the handler thread, after the
        // updates above.
        activity.handler.post(new RemoveUuidRunnable(this, uuid));
        
        activity.updateTransferInfoIfSend(userId, uuid, status, progress);
    }
    
    /**
     * The connected flag becomes the accept decision of ReplyTransferRunnable: true replies with
     * the pending files, and false adds a refusal notice.
     */
    @Override
    public void onPeerStateChanged(Peer peer, boolean connected) {
        peer.getIp();
        activity.handler.post(new ReplyTransferRunnable(this, connected, peer));
    }

    /**
     * The list size is stored as the online peer count before the early return, so status 54 or a
     * paused activity still updates the count that onPeersFound checks.
     */
    @Override
    public void onFilesChanged(List list) {
        TransferActivity.CURRENT_ONLINE_SIZE = list.size();
        if (activity.currentStatus == 54 || activity.paused) {
            return;
        }
        
        // Show a toast if there are at least two peers
        // and all of them have a user id
        new Handler(activity.getMainLooper()).post(new ShowBeginToastRunnable(this, list));
        
        activity.addCurrentLoginUsersLocally(list);
        activity.refreshStatus();
    }
    
    @Override
    public void onPeerConnected(Peer peer) {
        activity.handler.post(new PeerConnectRunnable(this, peer));
    }
    
    /**
     * Stores every status on the activity. For 54 it also posts an EmptyRunnable to the UI thread,
     * which does nothing when run.
     */
    @Override
    public void onStatusChanged(int status) {
        activity.currentStatus = status;
        switch (status) {
            case 54: {
                activity.runOnUiThread(new EmptyRunnable(this));
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Stores the converted requests under the peer's GCM id before showing the dialog, since
     * ReplyTransferRunnable reads pendingRequests with that id on accept.
     */
    @Override
    public void onPeerFilesReceived(Peer peer, List fileReq) {
        // For accept/reject transfer
        List files = activity.convertRequests(fileReq);
        activity.pendingRequests.put(peer.getGcmId(), files);
        activity.showRequestDialog(peer.getGcmId());
    }

    /**
     * Splits the sent files: those with offline above 0 are reloaded from stored messages, and the
     * rest become send items. Live items go to AddFilesAsyncTask. If there are none, the original
     * file list is sent to this peer alone through a one-element PeerList.
     */
    @Override
    public void onPeerFilesSent(Peer peer, List files) {
        OpLog.logDebug(TransferActivity.TAG, "offline-BgComm-send:" + files.size());
        List results = new ArrayList();
        for (Object item : files) {
            FileInfo fi = (FileInfo) item;
            LogUtils.logInfo("snapshare-zbh", "fileInfo.offNum " + fi.offline);
            if (fi.offline > 0) {
                List<OfflineMsg> msgs = new ArrayList<OfflineMsg>();
                // The local list cannot be replaced by the call, so any stored messages for this
                // uuid come only from the call adding them to it.
                DataControlWrapper.getInstance().saveContactWithList(null, 1, fi.uuid, msgs);
                if (msgs != null) {
                    LogUtils.logInfo("snapshare-zbh", "fileInfo.==== " + msgs.size());
                    for (OfflineMsg msg : msgs) {
                        LogUtils.logInfo("snapshare-zbh", "fileInfo.==== name " + msg.uuid + " userId " + msg.regid);
                        try {
                            JSONObject jo = new JSONObject(msg.transferData);
                            TransferFileInfo tfi = TransferFileInfo.fromJson(jo);
                            int imageCount = tfi.images.size();
                            int subFilesCount = tfi.subFiles.size();
                            // A grouped item counts its images plus its sub files, and any other
                            // item counts one. For example, 3 images and 0 sub files add 3 to
                            // sendFileCount.
                            if (imageCount > 0 || subFilesCount > 0) {
                                activity.sendFileCount += (imageCount + subFilesCount);
                            } else {
                                activity.sendFileCount++;
                            }

                            activity.sendTotalSize += tfi.fileSize;
                            // Posted so the list addition happens on the handler thread. A stored
                            // record that fails to parse is printed and skipped.
                            activity.handler.post(new AddOfflineDataRunnable(this, tfi));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                results.add(fi.toSendItem());
            }
        }

        if (results.size() > 0) {
            new AddFilesAsyncTask(this, results, peer).execute();
        } else {
            List peers = new PeerList(this, peer);
            BgCommunicationHub.getInstance().getBgCommunication().sendFileList(peers, files);
        }
    }
}
