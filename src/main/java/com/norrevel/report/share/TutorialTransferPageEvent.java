/*
 * Event named share_tutorial_transferpage with integer fields op, isout and staytime; reset zeroes
 * op and staytime but puts 1 into isout, because setOut(false) is encoded as 1.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class TutorialTransferPageEvent extends ShareLogEvent {
    public TutorialTransferPageEvent() {
        super("share_tutorial_transferpage");
    }

    @Override
    public void reset() {
        setOp(0);
        setOut(false);
        setStayTime(0);
    }

    public TutorialTransferPageEvent setOp(int op) {
        setInt("op", op);
        return this;
    }

    // 在该页面停留时间
    public TutorialTransferPageEvent setStayTime(int stayTime) {
        setInt("staytime", stayTime);
        return this;
    }

    // 1表示否，2 表示是
    public TutorialTransferPageEvent setOut(boolean isOut) {
        setInt("isout", isOut ? 2 : 1);
        return this;
    }
}
