/*
 * Event named share_selectfile with three integer fields, type2, class and amount; reset zeroes
 * all three, and each setter returns the event so calls can be chained.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SelectFileEvent extends ShareLogEvent {
    public SelectFileEvent() {
        super("share_selectfile");
    }

    @Override
    public void reset() {
        setType2(0);
        setClass(0);
        setAmount(0);
    }

    public SelectFileEvent setType2(int type2) {
        setInt("type2", type2);
        return this;
    }

    /**
     * The parameter is named _class because class is a reserved word in Java.
     */
    public SelectFileEvent setClass(int _class) {
        setInt("class", _class);
        return this;
    }

    // 文件数量
    public SelectFileEvent setAmount(int amount) {
        setInt("amount", amount);
        return this;
    }
}
