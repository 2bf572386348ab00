/*
 * Adapts an OkHttp GET result to a StringCallback. The callback receives the body text, or null
 * for a network failure, a missing response or body, or a non-success status.
 */
package com.norrevel.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.norrevel.util.LogUtils;

import java.io.IOException;

final class GetResponseCallback implements Callback {

    final StringCallback callback;

    GetResponseCallback(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logInfo("net:request", "get onFailure:" + e.getMessage());
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if ((response == null || response.body() == null) && callback != null) {
            LogUtils.logInfo("net:request", "get onResponse: response is null");
            callback.onResponse(null);
            return;
        }

        // Non-success responses are closed here because their body is never read. Successful ones
        // are consumed by string(), which reads the whole body into memory and closes it.
        if (!response.isSuccessful()) {
            LogUtils.logInfo("net:request", "get onResponse: http status " + response.code());
            response.close();
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }

        final String content = response.body().string();
        LogUtils.logInfo("net:request", "get onResponse:" + content);
        if (callback != null) {
            callback.onResponse(content);
        }
    }
}
