package com.norrevel.network;

import com.norrevel.util.LogUtils;

import java.io.IOException;

class ProgressSource extends c.l {
    final ProgressResponseBody parent;
    long bytesRead = 0;

    ProgressSource(ProgressResponseBody parent, c.z delegate) {
        super(delegate);
        this.parent = parent;
    }

    /**
     * A read result of -1 adds nothing to the total and sends no progress call.
     */
    @Override public long a(c.f sink, long byteCount) throws IOException {
        long read = super.a(sink, byteCount);
        bytesRead += read != -1 ? read : 0;
        if(read!=-1){
        	LogUtils.logInfo("share:update/download:progress", "onProgress:current:" + bytesRead);
            // The total is cumulative: reads of 100 then 50 report 100, then 150.
            parent.listener.onProgress(bytesRead, NetShareFile.STATUS_SHARED);
        }
		return read;
    }
}
