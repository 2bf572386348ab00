/*
 * Bridges OkHttp's asynchronous result to the task's StreamCallback. It passes the body stream
 * when there is one, and null on a network failure or a missing response or body.
 */
package com.norrevel.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.norrevel.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

class DownloadResponseCallback implements Callback {

    final DownloadTask task;

    DownloadResponseCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logInfo("share:download", "get onFailure:" + e.getMessage());
        if (task.streamCallback != null) {
            task.streamCallback.onStream(null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response == null || response.body() == null) {
            LogUtils.logInfo("share:download", "get onResponse: response is null");
            if (task.streamCallback != null) {
                task.streamCallback.onStream(null);
            }
            return;
        }

        // Unlike GetResponseCallback, any status that has a body is passed on. The receiver reads
        // and closes the stream, which DownloadCallback does through its BufferedInputStream.
        InputStream stream = response.body().byteStream();
        LogUtils.logInfo("share:download", "get onResponse:" + stream);

        if (task.streamCallback != null) {
            task.streamCallback.onStream(stream);
        }
    }
}
