/*
 * Forwards the upload endpoint's reply text, which is null on failure, to the TransferListener. It
 * then deletes the temporary avatar and cover images that publishShare created for the request.
 * Deletion happens whatever the reply, and onResponse always returns false.
 */
package com.norrevel.network;

import android.text.TextUtils;

import com.norrevel.util.LogUtils;

import java.io.File;
import java.util.List;

final class PublishCallback implements StringCallback {
    final TransferListener callback;
    final List tempFiles;

    PublishCallback(TransferListener callback, List tempFiles) {
        this.callback = callback;
        this.tempFiles = tempFiles;
    }

    @Override
    public boolean onResponse(String content) {
        LogUtils.logInfo("share:request", "callback:" + content);
        if (callback != null) {
            callback.onResult(content);
        }

        //delete temp files
        for (String path : (List<String>) tempFiles) {
            if (!TextUtils.isEmpty(path)) {
                File tempFile = new File(path);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        return false;
    }
}
