/*
 * Event named share_sharepage with two integer fields, stype and op, both set to zero by reset and
 * chainable through their setters.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SharePageEvent extends ShareLogEvent {
    public SharePageEvent() {
        super("share_sharepage");
    }

    @Override
    public void reset() {
        setStype(0);
        setOp(0);
    }

    public SharePageEvent setStype(int stype) {
        setInt("stype", stype);
        return this;
    }

    public SharePageEvent setOp(int op) {
        setInt("op", op);
        return this;
    }
}
