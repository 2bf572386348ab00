package com.norrevel.network;

import b.aq;
import b.aw;
import b.ay;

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
        aw request = new ay()
                .a(url)
                .a();

        aq builder = new aq();
        final aq clientBuilder = builder
                .a(6 * 1000, TimeUnit.MILLISECONDS)
                .b(60 * 1000, TimeUnit.MILLISECONDS)
                .c(60 * 1000, TimeUnit.MILLISECONDS);

        // wrap the response body to report download progress
        clientBuilder.a().add(new DownloadInterceptor(this));

        clientBuilder.b().a(request).a(new DownloadResponseCallback(this));
    }
}
