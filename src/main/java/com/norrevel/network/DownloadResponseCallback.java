package com.norrevel.network;

import b.bc;

import com.norrevel.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

class DownloadResponseCallback implements b.i {

    final DownloadTask task;

    DownloadResponseCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void a(b.h call, IOException e) {
        LogUtils.logInfo("share:download", "get onFailure:" + e.getMessage());
        if (task.streamCallback != null) {
            task.streamCallback.onStream(null);
        }
    }

    @Override
    public void a(b.h call, bc response) {
        if ((response == null || response.e() == null) && task.progressListener != null) {
            LogUtils.logInfo("share:download", "get onResponse: response is null");
            task.streamCallback.onStream(null);
            return;
        }

        InputStream stream = response.e().d();
        LogUtils.logInfo("share:download", "get onResponse:" + stream);

        task.streamCallback.onStream(stream);
    }
}
