package com.alterel.snapshare.server;

import java.util.HashMap;

/**
 * MIME types by lower-case file extension.
 */
public class MimeTypes extends HashMap<String, String> {

    public MimeTypes() {
        put("apk", "application/vnd.android.package-archive");
        put("png", "image/png");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("json", "application/json");
        put("html", "text/html");
        put("txt", "text/plain");
        put("mp3", "audio/mpeg");
        put("mp4", "video/mp4");
    }
}
