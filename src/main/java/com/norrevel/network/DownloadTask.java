/*
 * Runnable that starts one asynchronous download of url with a fresh OkHttpClient, whose
 * interceptor reports progress and whose callback delivers the body stream. run only enqueues the
 * call, so it returns before any data arrives and the callbacks run on OkHttp's threads.
 */
package com.norrevel.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

final class DownloadTask implements Runnable {
    final String url;
    final TransferListener progressListener;
    final StreamCallback streamCallback;

    DownloadTask(String url, TransferListener progressListener, StreamCallback streamCallback) {
        this.url = url;
        this.progressListener = progressListener;
        this.streamCallback = streamCallback;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are 6 s to connect and 60 s for each read or write.
        final OkHttpClient.Builder clientBuilder = builder
                .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        // wrap the response body to report download progress
        clientBuilder.interceptors().add(new DownloadInterceptor(this));

        clientBuilder.build().newCall(request).enqueue(new DownloadResponseCallback(this));
    }
}
