/*
 * Fetches the app list from a peer's HTTP server and passes it to the request's callback on this
 * worker thread. It requests /list?type=app at the peer's IP and port, reads the whole body, and
 * builds FileInfo objects from the JSON array app_list. On success the callback gets the JSON
 * errcode and the list; on failure it gets a local status code and a null list. The connection is
 * disconnected in the finally block.
 */
package com.alterel.snapshare.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.util.io.StreamUtils;

class FileListFetchTask extends Thread {

    final FileListRequest request;

    FileListFetchTask(FileListRequest request1) {
        request = request1;
    }

    @Override
    public void run() {
        HttpURLConnection httpUrlConnection = null;
        super.run();
        StringBuilder urlBuilder = new StringBuilder("http://");

        // 1.mk up the url
        urlBuilder.append(request.peer.getIp())
                .append(":")
                .append(request.peer.getPort())
                .append("/list?type=app");
        request.logger.info("url:" + urlBuilder.toString());
        int statusCode = 0;
        try {
            URL url = new URL(urlBuilder.toString());
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request itself, so no separate connect() call is needed.
            int resCode = httpUrlConnection.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {
                // 2. get the result
                BufferedReader br = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                String data = StreamUtils.readAll(br);
                br.close();
                // 3. parse remote file list
                request.logger.debug(data);
                try {
                    JSONObject jsobj = new JSONObject(data);
                    // errcode is 0 when absent, and the list is delivered even when errcode is
                    // non-zero.
                    statusCode = jsobj.optInt("errcode");
                    List<FileInfo> files = new ArrayList<FileInfo>();
                    JSONArray jsarry = jsobj.optJSONArray("app_list");

                    // A missing app_list produces an empty list rather than an error.
                    if (jsarry != null) {
                        for (int i = 0; i < jsarry.length(); i++) {
                            files.add(FileInfo.fromJson(jsarry.optJSONObject(i)));
                        }
                    }
                    //-- notify callback with parsed list
                    request.callback.onResult(statusCode, files);
                    // Returning here skips the failure callback below, while the finally block
                    // still disconnects.
                    return;

                } catch (JSONException e) {
                    // Local failure codes are 1 for unparsable JSON, 2 for a malformed URL and 3
                    // for I/O errors; a non-200 response passes its HTTP status instead.
                    statusCode = 1;
                    e.printStackTrace();
                }
            } else {
                statusCode = resCode;
            }
        } catch (MalformedURLException e) {
            statusCode = 2;
            e.printStackTrace();
        } catch (IOException e) {
            statusCode = 3;
            e.printStackTrace();
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }

        // Only failure paths reach this point, because the success path has already returned.
        if (0 != statusCode) {
            request.callback.onResult(statusCode, null);
        }
    }
}
