/*
 * Log event with three byte fields, op, act and success, set through chained setters; it has no
 * setDefaults override of its own.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareMeReport extends ShareLogEvent {
    public ShareMeReport() {
        super("share_me");
    }

    public ShareMeReport setOp(byte opValue) {
        setByte("op", opValue);
        return this;
    }

    public ShareMeReport setAct(byte actValue) {
        setByte("act", actValue);
        return this;
    }

    public ShareMeReport setSuccess(byte successValue) {
        setByte("success", successValue);
        return this;
    }

}
