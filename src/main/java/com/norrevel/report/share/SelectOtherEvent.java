/*
 * Event named share_select_other describing one chosen item by name, path, class, size and type2.
 * reset sets the strings to empty and the numbers to zero; only size goes through setLong, while
 * the other numbers go through setInt.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SelectOtherEvent extends ShareLogEvent {
    public SelectOtherEvent() {
        super("share_select_other");
    }

    @Override
    public void reset() {
        setName("");
        setPath("");
        setClass(0);
        setSize(0);
        setType2(0);
    }

    // 名称
    public SelectOtherEvent setName(String name) {
        setString("name", name);
        return this;
    }

    // 路径
    public SelectOtherEvent setPath(String path) {
        setString("path", path);
        return this;
    }

    public SelectOtherEvent setClass(int cls) {
        setInt("class", cls);
        return this;
    }

    // 大小
    public SelectOtherEvent setSize(long size) {
        setLong("size", size);
        return this;
    }

    public SelectOtherEvent setType2(int type2) {
        setInt("type2", type2);
        return this;
    }
}
