/*
 * Handles the reply to a share query. Parsed shares go to the listener and are persisted through
 * DataControlWrapper. An empty, unparsable or null reply makes ShareRequester load the cached list
 * for the same fileName and requestTime instead.
 */
package com.norrevel.network;

import android.content.Context;

import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

class OnlineSharesCallback implements StringCallback {

    final ShareRequester owner;
    final Context context;
    final String fileName;
    final long requestTime;
    final ShareListListener callback;

    OnlineSharesCallback(ShareRequester owner, Context context, String fileName, long requestTime, ShareListListener callback) {
        this.owner = owner;
        this.context = context;
        this.fileName = fileName;
        this.requestTime = requestTime;
        this.callback = callback;
    }

    @Override
    public boolean onResponse(String content) {
        boolean result = false;
        LogUtils.logInfo("share:request", "callback:" + content);

        List shareFiles = owner.parseNetShareFiles(content);
        if (shareFiles == null || shareFiles.isEmpty()) {
            OpLog.logDebug("share:request", "online data is null,use cache");
            owner.loadCachedShares(context, fileName, requestTime, callback);
        } else {
            //and call listener
            if (callback != null) {
                // result is still false at this point, so the listener is told these shares are
                // not from the cache.
                callback.onShares(shareFiles, requestTime, result);
            }
            //persistent into database
            ArrayList copy = new ArrayList(shareFiles.size());
            copy.addAll(shareFiles);
            DataControlWrapper.getInstance().writeContactList(context, copy);
            result = true;
        }
        return result;
    }
}
