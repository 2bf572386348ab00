/*
 * Records one share_download_speed row with a long size, an int download time and a group type,
 * all set through chainable setters. reset zeroes all three fields without reporting.
 */
package com.alterel.snapshare.stats;

public class DownloadSpeedStat extends StatTable {
    public DownloadSpeedStat() {
        super("share_download_speed");
    }

    @Override
    public void reset() {
        setSize(0L);
        setDownloadTime(0);
        setGroupType(0);
    }

    public DownloadSpeedStat setSize(long size) {
        set("size", size);
        return this;
    }

    public DownloadSpeedStat setDownloadTime(int time) {
        set("dtime", time);
        return this;
    }

    public DownloadSpeedStat setGroupType(int type) {
        set("grouptype", type);
        return this;
    }
}
