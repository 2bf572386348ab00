package com.alterel.snapshare.util.io;

import java.io.IOException;
import java.io.Reader;

public class StreamUtils {

    /** Reads the reader to its end; the caller closes it. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }
        return builder.toString();
    }
}
