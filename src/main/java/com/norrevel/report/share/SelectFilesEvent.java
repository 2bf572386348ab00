/*
 * Event named share_selectfiles tracking an op value, a sendfile flag, and two running totals,
 * staytime and taptime. reset zeroes all four through the setters, after which callers build up
 * the totals with putStayTime and putTapTime instead of overwriting them.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SelectFilesEvent extends ShareLogEvent {

    public SelectFilesEvent() {
        super("share_selectfiles");
    }

    @Override
    public void reset() {
        setOp(0);
        setStayTime(0);
        setSendFile(0);
        setTapTime(0);
    }

    public SelectFilesEvent setOp(int op) {
        setInt("op", op);
        return this;
    }

    /**
     * Private so outside code cannot overwrite the accumulated total; only reset uses it, to start
     * the total from zero.
     */
    private SelectFilesEvent setStayTime(int time) {
        setInt("staytime", time);
        return this;
    }

    public SelectFilesEvent setSendFile(int flag) {
        setInt("sendfile", flag);
        return this;
    }

    private SelectFilesEvent setTapTime(int time) {
        setInt("taptime", time);
        return this;
    }

    /**
     * Public way to record staytime. It adds to the time recorded so far, unlike setInt.
     */
    public SelectFilesEvent putStayTime(int time) {
        addInt("staytime", time);
        return this;
    }

    public SelectFilesEvent putTapTime(int time) {
        addInt("taptime", time);
        return this;
    }
}
