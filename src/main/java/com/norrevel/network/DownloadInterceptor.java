package com.norrevel.network;

import b.ai;
import b.aj;
import b.bc;

import java.io.IOException;

class DownloadInterceptor implements ai {
    final DownloadTask task;

    DownloadInterceptor(DownloadTask task) {
        this.task = task;
    }

    @Override
    public bc a(aj chain) throws IOException {
        bc originalResponse = chain.a(chain.a());
        return originalResponse.f().a(new ProgressResponseBody(originalResponse.e(), task.progressListener)).a();
    }
}
