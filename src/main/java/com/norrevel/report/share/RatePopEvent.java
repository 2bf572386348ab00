/*
 * Event named share_ratepop carrying a single integer op field, which reset sets back to zero.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class RatePopEvent extends ShareLogEvent {
    public RatePopEvent() {
        super("share_ratepop");
    }

    @Override
    public void reset() {
        setOp(0);
    }

    public RatePopEvent setOp(int op) {
        setInt("op", op);
        return this;
    }
}
