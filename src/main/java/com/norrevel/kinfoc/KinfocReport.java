package com.norrevel.kinfoc;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * One part of an upload, sent under its type: an attached file, or a table row whose data is
 * "field=value&field=value" (values URL-encoded).
 */
public class KinfocReport {
    String type;
    File file;
    String data;

    public void setType(String type) {
        this.type = type;
    }

    public void attachFile(File file) {
        this.file = file;
    }

    /**
     * Encodes the fields, in the map's order, as this part's data.
     */
    public void setFields(Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder();
        Iterator<? extends Map.Entry<String, ?>> iterator = fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if (iterator.hasNext()) {
                sb.append('&');
            }
        }
        data = sb.toString();
    }
}
