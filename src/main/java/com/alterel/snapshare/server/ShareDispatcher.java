/*
 * Starts one FileDownloadTask per shared file, passing it this dispatcher and the callback. cancel
 * only sets the package-private cancelled flag and does not stop started tasks itself.
 */
package com.alterel.snapshare.server;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.TagLogger;

public class ShareDispatcher {

    TagLogger log = TagLogger.forTag(getClass().getSimpleName());

    private ShareCallback callback = null;
    GroupType groupType = GroupType.GROUP_TYPE_NOT_SUPPORTED;
    boolean cancelled = false;

    public ShareDispatcher(ShareCallback callback, GroupType groupType) {
        this.callback = callback;
        this.groupType = groupType;
    }

    public void startShare(FileInfo fileInfo) {
        // Each call creates a new task, and nothing here tracks or limits the running tasks.
        FileDownloadTask task = new FileDownloadTask(this, fileInfo, this.callback);

        if (task != null) {
            task.start();
        }
    }

    public void cancel() {
        cancelled = true;
    }

}
