/*
 * Publishing event with three int fields, content type, item count and an ok flag. setDefaults
 * zeros them without calling the parent's defaults, and the setters return this for chaining.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SharePublisherReport extends ShareLogEvent {
    public SharePublisherReport() {
        super("share_publisher");
    }

    @Override
    public void setDefaults() {
        setPubUgcType(0);
        setUgcNum(0);
        setIsOk(0);
    }

    public SharePublisherReport setPubUgcType(int pubugctypeValue) {
        setInt("pubugctype", pubugctypeValue);
        return this;
    }

    public SharePublisherReport setUgcNum(int ugcnumValue) {
        setInt("ugcnum", ugcnumValue);
        return this;
    }

    public SharePublisherReport setIsOk(int isokValue) {
        setInt("isok", isokValue);
        return this;
    }

}
