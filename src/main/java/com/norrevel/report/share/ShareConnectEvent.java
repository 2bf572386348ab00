/*
 * Event named share_share_connect that also keeps two values outside its fields: a start time,
 * used by reportDuration to write elapsed seconds into success, and the highest progress step seen
 * by updateMaxProgress. beforeReport copies that step into showicon. reset restores op 2, connect
 * 1 and invite 2 and zeroes the other fields, leaving startTime and maxProgress unchanged.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareConnectEvent extends ShareLogEvent {

    private long startTime = 0;
    private int maxProgress = 0;

    public ShareConnectEvent() {
        super("share_share_connect");
    }

    @Override
    public void reset() {
        super.reset();
        setOp(2);
        setConnect(1);
        setSuccess(0);
        setFeedback(0);
        setShowIcon(0);
        setInvite(2);
    }

    public ShareConnectEvent setOp(int op) {
        setByte("op", (byte)op);
        return this;
    }

    public ShareConnectEvent setConnect(int connect) {
        setByte("connect", (byte)connect);
        return this;
    }

    private ShareConnectEvent setSuccess(int success) {
        setInt("success", success);
        return this;
    }

    public ShareConnectEvent setFeedback(int feedback) {
        setByte("feedback", (byte)feedback);
        return this;
    }

    private ShareConnectEvent setShowIcon(int icon) {
        setShort("showicon", (short)icon);
        return this;
    }

    public ShareConnectEvent setInvite(int invite) {
        setByte("invite", (byte)invite);
        return this;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    // 记录从 markStart 起经过的秒数
    public void reportDuration() {
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);

        setSuccess(duration);
    }

    // 只保留到达过的最大步骤
    public void updateMaxProgress(int step) {
        // Steps 3, 1, 5 leave maxProgress at 5; an equal or smaller step changes nothing.
        if (maxProgress < step) {
            maxProgress = step;
        }
    }

    @Override
    protected void beforeReport() {
        super.beforeReport();

        // This runs after the superclass hook, so showicon ends up holding maxProgress instead of
        // the zero that reset wrote.
        setShowIcon(maxProgress);
    }


}
