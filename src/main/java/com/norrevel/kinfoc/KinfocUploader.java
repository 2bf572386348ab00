package com.norrevel.kinfoc;

import com.norrevel.network.ServerHost;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts feedback and report rows to the reporting server.
 */
public class KinfocUploader {

    /**
     * One multipart/form-data POST: each param as a form field (null as ""), then each non-null
     * report as a part named by its type (a file part for an attached file). Blocks; true on an
     * HTTP 2xx answer, false when the post fails.
     */
    public static boolean upload(String url, Map<String, String> params, KinfocReport[] reports) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (KinfocReport report : reports) {
            if (report == null) {
                continue;
            }
            if (report.file != null) {
                builder.addFormDataPart(report.type, report.file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), report.file));
            } else {
                builder.addFormDataPart(report.type, report.data);
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(ServerHost.resolve(url)).post(builder.build()).build();
        try {
            Response response = client.newCall(request).execute();
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
