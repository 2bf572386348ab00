/*
 * Wraps each download response body in a ProgressResponseBody so that reading it reports progress
 * to the task's progressListener. The response is rebuilt from the original, so its status and
 * headers are kept.
 */
package com.norrevel.network;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

class DownloadInterceptor implements Interceptor {
    final DownloadTask task;

    DownloadInterceptor(DownloadTask task) {
        this.task = task;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), task.progressListener)).build();
    }
}
