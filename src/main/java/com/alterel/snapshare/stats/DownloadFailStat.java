package com.alterel.snapshare.stats;

public class DownloadFailStat extends StatTable {
    public DownloadFailStat() {
        super("share_download_fail");
    }

    /**
     * Zeroes all four fields, then calls report(), so every reset also reaches report with all
     * fields at 0.
     */
    @Override
    public void reset() {
        setFileType(0);
        setGroupType(0);
        setErrorCode(0);
        //secondary error code
        setSecondaryErrorCode(0);

        report();
    }

    public DownloadFailStat setFileType(int type) {
        set("filetype", type);
        return this;
    }

    public DownloadFailStat setGroupType(int type) {
        set("grouptype", type);
        return this;
    }

    public DownloadFailStat setErrorCode(int errorCode) {
        set("err", errorCode);
        return this;
    }

    public DownloadFailStat setSecondaryErrorCode(int errorCode) {
        set("err2", errorCode);
        return this;
    }
}
