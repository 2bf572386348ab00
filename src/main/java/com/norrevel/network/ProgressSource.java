/*
 * Wraps a source so each read's byte count is added to a running total, which is then reported to
 * the parent body's listener.
 */
package com.norrevel.network;

import com.norrevel.util.LogUtils;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {
    final ProgressResponseBody parent;
    long bytesRead = 0;

    ProgressSource(ProgressResponseBody parent, Source delegate) {
        super(delegate);
        this.parent = parent;
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream (-1) adds nothing and triggers no report; e.g. reads of 8192 then 100
        // report 8192 and then 8292.
        bytesRead += read != -1 ? read : 0;
        if(read!=-1){
        	LogUtils.logInfo("share:update/download:progress", "onProgress:current:" + bytesRead);
            parent.listener.onProgress(bytesRead, NetShareFile.STATUS_SHARED);
        }
		return read;
    }
}
