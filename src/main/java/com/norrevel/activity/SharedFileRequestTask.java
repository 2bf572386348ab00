/*
 * Turns a batch of incoming shared file offers into list items on the activity. It skips files the
 * activity has already handled and splits the rest into images (type 4) and other files. All
 * images are folded into one grouped item that holds a child item per image, then one item is
 * added per other file, with type 9 folders expanded into their sub files. With auto receive on,
 * each new uuid is queued on the pending task thread; otherwise items wait with status 0. The
 * activity's received file count, total size and start time are updated along the way.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

class SharedFileRequestTask implements Runnable {
    final TransferCallback callback;
    final List files;
    
    SharedFileRequestTask(TransferCallback callback, List files) {
        this.callback = callback;
        this.files = files;
    }

    @Override
    public void run() {
        // Holds the item list's lock for the whole batch, so the counter updates and item
        // additions run together under it.
        synchronized (callback.activity.items) {
            // The list cannot be empty
            if (SnapShareUtils.isCollectionEmpty(files)) {
                OpLog.logDebug("snapshare-zbh", "The list is null");
                return;
            }
            
            // The start time is reset when nothing has been received yet or it was never set, so
            // timing starts from this batch.
            if (callback.activity.receiveFileCount == 0 || callback.activity.receiveStartTime == 0) {
                callback.activity.receiveStartTime = System.currentTimeMillis();
            }
            // Count taken before handled files are skipped; the other-files loop uses it to choose
            // item types.
            int originCount = files.size();
            List<FileInfo> imageFiles = new ArrayList<FileInfo>();
            List<FileInfo> otherFiles = new ArrayList<FileInfo>();
            
            // Sort shared files
            for (Object item : files) {
                FileInfo fi = (FileInfo)item;

                if (callback.activity.isFileHandled(fi)) {
                    continue;
                }

                // Put them into different lists for convenience
                if (fi.type == 4) {
                    imageFiles.add(fi);
                    callback.activity.receiveFileCount ++;
                } else {
                    otherFiles.add(fi);
                    callback.activity.receiveFileCount ++;
                }
            }
            
            // Group image files into one item
            TransferFileInfo multiImageTfi = new TransferFileInfo();
            // The single group item is rewritten on every pass, so it ends with the last image's
            // path, name, index and uuid, while its fileSize sums all the images. For example,
            // images of 100 and 250 bytes give fileSize 350 and the second image's name.
            long nowTime = System.currentTimeMillis();
            for (FileInfo fi : imageFiles) {
                TransferFileInfo tfi = new TransferFileInfo();
                
                // Type 6 for a single image and 7 for several, set the same way on the group and
                // on each child.
                if (imageFiles.size() == 1) {
                    multiImageTfi.type = 6;
                } else {
                    multiImageTfi.type = 7;
                }
                Peer peer = (Peer)fi.peer;
                multiImageTfi.fileIndex = fi.index;
                multiImageTfi.userName = peer.getName();
                multiImageTfi.fileType = fi.type;
                multiImageTfi.fileSize += fi.size;
                multiImageTfi.filePath = fi.path;
                multiImageTfi.fileName = fi.name;
                multiImageTfi.fileStatus = 2;
                multiImageTfi.registeId = peer.getGcmId();
                multiImageTfi.fileTime = nowTime;
                multiImageTfi.fileProgress = 0;
                multiImageTfi.uuid = fi.uuid;
                multiImageTfi.iconIndex = callback.activity.getUserIconIndex(peer.getIcon());
                
                if (imageFiles.size() > 1) {
                    tfi.type = 7;
                } else {
                    tfi.type = 6;
                }
                tfi.uuid = fi.uuid;
                tfi.iconIndex = callback.activity.getUserIconIndex(peer.getIcon());
                tfi.userName = peer.getName();
                tfi.fileIndex = fi.index;
                tfi.fileName = fi.name;
                tfi.filePath = fi.path;
                tfi.fileSize = fi.size;
                tfi.registeId = peer.getGcmId();
                tfi.fileType = fi.type;
                tfi.fileTime = nowTime;
                tfi.fileProgress = 0;
                
                // Each image's size is added to the activity total once here, apart from the
                // group's own sum.
                callback.activity.receiveTotalSize += fi.size;
                
                LogUtils.logInfo("snapshare-zbhx", " add total 11 " + callback.activity.receiveTotalSize + " f size " + fi.size);
                
                // With auto receive, the child gets status 2 and its uuid is queued. Otherwise it
                // gets status 0 and nothing is queued.
                if (callback.activity.autoReceive) {
                    tfi.fileStatus = 2;
                    callback.activity.pendingTaskThread.addTask(tfi.uuid);
                } else {
                    tfi.fileStatus = 0;
                }
                multiImageTfi.images.add(tfi);
            }
            
            // The group's uuid is set only inside the image loop, so an empty or null uuid means
            // the batch had no new images and no group is added.
            if (!TextUtils.isEmpty(multiImageTfi.uuid)) {
                callback.activity.items.add(multiImageTfi);
                callback.activity.adapter.notifyDataSetChanged();
                
                int index = callback.activity.adapter.getCount() - 1;
                callback.activity.listView.setSelectionFromTop(index, SnapShareUtils.dipToPx(100.0F));
            }
            
            for (FileInfo fi : otherFiles) {
                TransferFileInfo tfi = new TransferFileInfo();
                if (originCount == 1 && fi.type == 4) {
                    tfi.type = 6;
                } else if (originCount > 1 && fi.type == 4) {
                    tfi.type = 7;
                } else {
                    tfi.type = 2;
                }
                Peer peer = fi.peer;
                tfi.uuid = fi.uuid;
                tfi.iconIndex = callback.activity.getUserIconIndex(peer.getIcon());
                tfi.userName = peer.getName();
                tfi.fileIndex = fi.index;
                tfi.filePath = fi.path;
                tfi.fileSize = fi.size;
                tfi.fileType = fi.type;
                tfi.fileName = fi.name;
                tfi.fileTime = nowTime;
                tfi.registeId = peer.getGcmId();
                tfi.fileProgress = 0;
                
                callback.activity.receiveTotalSize += fi.size;
                
                LogUtils.logInfo("snapshare-zbhx", " add total 22 " + callback.activity.receiveTotalSize + " f size " + fi.size);
                
                if (callback.activity.autoReceive) {
                    tfi.fileStatus = 2;
                    // A type 9 folder with sub files becomes a type 8 item. The decrement undoes
                    // the folder's own count from the sorting loop, and each sub file is counted
                    // and queued instead. For example, a folder with 3 sub files adds 3 to
                    // receiveFileCount, not 4.
                    if (fi.type == 9 && fi.subFiles.size() > 0) {
                        callback.activity.receiveFileCount --;
                        for (FileInfo subFi : (ArrayList<FileInfo>) fi.subFiles) {
                            callback.activity.pendingTaskThread.addTask(subFi.uuid);
                            tfi.subFiles.put(subFi.uuid, subFi);
                            callback.activity.receiveFileCount ++;
                        }
                        tfi.type = 8;
                    } else {
                        callback.activity.pendingTaskThread.addTask(tfi.uuid);
                    }
                } else {
                    tfi.fileStatus = 0;
                }
                
                callback.activity.items.add(tfi);
            }
            // The refresh runs even when no other-file item was added.
            callback.activity.adapter.notifyDataSetChanged();
            int index = callback.activity.adapter.getCount() - 1;
            callback.activity.listView.setSelectionFromTop(index, SnapShareUtils.dipToPx(100.0F));
        }
    }
}
