/*
 * Feed click event with three int fields, ugc type, ugc operation and a download flag, all set to
 * 0 by setDefaults without calling the parent's defaults.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareFeedClickReport extends ShareLogEvent {
    public ShareFeedClickReport() {
        super("share_feedclick");
    }

    @Override
    public void setDefaults() {
        setUgcType(0);
        setUgcOp(0);
        setIsDownload(0);
    }

    public ShareFeedClickReport setUgcType(int ugctypeValue) {
        setInt("ugctype", ugctypeValue);
        return this;
    }

    public ShareFeedClickReport setUgcOp(int ugcopValue) {
        setInt("ugcop", ugcopValue);
        return this;
    }

    public ShareFeedClickReport setIsDownload(int isdownloadValue) {
        setInt("isdownload", isdownloadValue);
        return this;
    }

}
