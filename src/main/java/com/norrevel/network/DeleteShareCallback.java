/*
 * Turns the delete endpoint's reply into a boolean for a DeleteResultListener and, on success,
 * passes the deleted share's infoId to DataControlWrapper.writeLongData.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.LogUtils;

class DeleteShareCallback implements StringCallback {

    final ShareRequester owner;
    final DeleteResultListener callback;
    final NetShareFile shareFile;

    DeleteShareCallback(ShareRequester owner, DeleteResultListener callback, NetShareFile shareFile) {
        this.owner = owner;
        this.callback = callback;
        this.shareFile = shareFile;
    }

    @Override
    public boolean onResponse(String content) {
        boolean result = false;
        LogUtils.logInfo("share:request", "delete callback:" + content);
        // Replies are compared with the quoted JSON strings. Any other content, including null
        // from a failed request, reports nothing and returns false. A null listener also skips the
        // success branch, so the infoId is then not written.
        if ("\"failed\"".equals(content) && callback != null) {
            callback.onResult(false);
        } else if ("\"success\"".equals(content) && callback != null) {
            result = true;
            callback.onResult(true);
            DataControlWrapper.getInstance().writeLongData(BeeApplication.getInstance(), shareFile.infoId);
        }
        return result;
    }
}
