/*
 * Contact-sharing log event that is filled and sent in one step: the constructor stores op, act
 * and feedback, each cast to a byte, then calls report().
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareContactReport extends ShareLogEvent {
    public ShareContactReport(int opValue, int actValue, int feedbackValue) {
        super("share_contact");
        // Values are cut to a byte, so 300 would be stored as 44.
        setOp(opValue).setAct(actValue).setFeedback(feedbackValue).report();
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        // Defaults set op, act and feedback to 1, and messenger, kept as an int, to 0.
        setOp(1);
        setAct(1);
        setFeedback(1);
        setMessenger(0);
    }

    public ShareContactReport setOp(int opValue) {
        setByte("op", (byte)opValue);
        return this;
    }

    public ShareContactReport setAct(int actValue) {
        setByte("act", (byte)actValue);
        return this;
    }

    public ShareContactReport setFeedback(int feedbackValue) {
        setByte("feedback", (byte)feedbackValue);
        return this;
    }

    public ShareContactReport setMessenger(int messengerValue) {
        setInt("messenger", messengerValue);
        return this;
    }
}
