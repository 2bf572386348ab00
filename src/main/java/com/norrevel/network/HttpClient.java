package com.norrevel.network;

import b.ak;
import b.al;
import b.am;
import b.aq;
import b.aw;
import b.ay;
import b.az;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    public static final String sessionId = UUID.randomUUID().toString();

    public static void get(String url, StringCallback callback) {
        aw request = new ay().a(url).a();

        aq builder = new aq();
        aq clientBuilder = builder
                .a(6 * 1000, TimeUnit.MILLISECONDS)
                .b(60 * 1000, TimeUnit.MILLISECONDS)
                .c(60 * 1000, TimeUnit.MILLISECONDS);

        clientBuilder.b().a(request).a(new GetResponseCallback(callback));
    }

    public static void postMultipart(String url, Map params, Map files, StringCallback callback) {
        ak MEDIA_TYPE_MARKDOWN = ak.a("application/octet-stream");

        am multipartBuilder = new am().a(al.e);

        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                multipartBuilder.a(entry.getKey(), entry.getValue());
            }
        }
        if (files != null && !files.isEmpty()) {
            Set<Map.Entry<String, File>> set = files.entrySet();
            for (Map.Entry<String, File> entry : set) {
                File file = entry.getValue();
                String filename = file.getName();
                multipartBuilder.a(entry.getKey(), filename, az.a(MEDIA_TYPE_MARKDOWN, entry.getValue()));
            }
        }

        al multipartBody = multipartBuilder.a();

        aw request = new ay()
                .a(url)
                .a(multipartBody)  //post
                .a();

        aq builder = new aq();
        aq clientBuilder = builder
                .a(6 * 1000, TimeUnit.MILLISECONDS)
                .b(60 * 1000, TimeUnit.MILLISECONDS)
                .c(60 * 1000, TimeUnit.MILLISECONDS);

        clientBuilder.b().a(request).a(new PostResponseCallback(callback));
    }

    public static void downloadInBackground(String urlPath, final TransferListener progressListener, final StreamCallback streamCallback) {

        new Thread(new DownloadTask(urlPath, progressListener, streamCallback), "request_download_info").start();
    }
}
