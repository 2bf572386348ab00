package com.norrevel.network;

import b.bc;

import com.norrevel.util.LogUtils;

import java.io.IOException;

final class GetResponseCallback implements b.i {

    final StringCallback callback;

    GetResponseCallback(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.h call, IOException e) {
        LogUtils.logInfo("net:request", "get onFailure:" + e.getMessage());
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public void a(b.h call, bc response) throws IOException {
        if ((response == null || response.e() == null) && callback != null) {
            LogUtils.logInfo("net:request", "get onResponse: response is null");
            callback.onResponse(null);
            return;
        }

        final String content = response.e().f();
        LogUtils.logInfo("net:request", "get onResponse:" + content);
        if (callback != null) {
            callback.onResponse(content);
        }
    }
}
