/*
 * Event named share_select_receive that also times an action: markStart records the clock, and
 * reportDuration writes the elapsed whole seconds into the success field. The constructor calls
 * reset, so op starts at 1 and feedback and success start at 0.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SelectReceiveEvent extends ShareLogEvent {

    private long startTime = 0;

    public SelectReceiveEvent() {
        super("share_select_receive");

        reset();
    }

    @Override
    public void reset() {
        super.reset();
        setOp(1);
        setFeedback(0);
        setSuccess(0);
    }

    public SelectReceiveEvent setOp(int op) {
        setShort("op", (short)op);
        return this;
    }

    public SelectReceiveEvent setFeedback(int feedback) {
        setByte("feedback", (byte)feedback);
        return this;
    }

    private SelectReceiveEvent setSuccess(int success) {
        setInt("success", success);
        return this;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    // 记录从 markStart 起经过的秒数
    public void reportDuration() {
        // Integer division truncates: a start at 10,000 ms and a report at 12,900 ms give 2900 /
        // 1000 = 2 seconds.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);

        setSuccess(duration);
    }
}
