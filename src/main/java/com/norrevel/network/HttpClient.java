/*
 * Static helpers that send requests through OkHttp and report back through this package's
 * callbacks. get and postMultipart enqueue asynchronously and hand the reply text to a
 * StringCallback, while downloadInBackground runs a DownloadTask on a new thread. Each call builds
 * its own OkHttpClient with a 6 s connect timeout and 60 s read and write timeouts. get and
 * postMultipart pass the URL through ServerHost.resolve first.
 */
package com.norrevel.network;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Random identifier generated once when the class is initialized, so it stays the same for the
 * life of the process.
 */
public class HttpClient {

    public static final String sessionId = UUID.randomUUID().toString();

    public static void get(String url, StringCallback callback) {
        Request request = new Request.Builder().url(ServerHost.resolve(url)).build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient.Builder clientBuilder = builder
                .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        clientBuilder.build().newCall(request).enqueue(new GetResponseCallback(callback));
    }

    /**
     * params must map String keys to String values, and files must map String keys to File values.
     * The raw maps are cast entry by entry, so other types fail with ClassCastException while
     * iterating. Null or empty maps add no parts.
     */
    public static void postMultipart(String url, Map params, Map files, StringCallback callback) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (files != null && !files.isEmpty()) {
            Set<Map.Entry<String, File>> set = files.entrySet();
            for (Map.Entry<String, File> entry : set) {
                File file = entry.getValue();
                String filename = file.getName();
                // Each file becomes a form part named by its map key, with the file's own name as
                // the filename and an octet-stream content type.
                multipartBuilder.addFormDataPart(entry.getKey(), filename, RequestBody.create(MEDIA_TYPE_MARKDOWN, entry.getValue()));
            }
        }

        MultipartBody multipartBody = multipartBuilder.build();

        Request request = new Request.Builder()
                .url(ServerHost.resolve(url))
                .post(multipartBody)  //post
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient.Builder clientBuilder = builder
                .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        clientBuilder.build().newCall(request).enqueue(new PostResponseCallback(callback));
    }

    public static void downloadInBackground(String urlPath, final TransferListener progressListener, final StreamCallback streamCallback) {

        // The thread only builds and enqueues the call, so it ends quickly; the transfer itself
        // continues on OkHttp's threads.
        new Thread(new DownloadTask(urlPath, progressListener, streamCallback), "request_download_info").start();
    }
}
