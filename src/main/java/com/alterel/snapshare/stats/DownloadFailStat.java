/*
 * Chainable setters fill one share_download_fail row with a file type, a group type and two error
 * codes, written under filetype, grouptype, err and err2. Each setter returns this so calls can be
 * chained.
 */
package com.alterel.snapshare.stats;

public class DownloadFailStat extends StatTable {
    public DownloadFailStat() {
        super("share_download_fail");
    }

    /**
     * Reports the collected row, then zeroes all four fields.
     */
    @Override
    public void reset() {
        report();

        setFileType(0);
        setGroupType(0);
        setErrorCode(0);
        //secondary error code
        setSecondaryErrorCode(0);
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

    /**
     * Written under err2, a separate key from the err key that setErrorCode writes.
     */
    public DownloadFailStat setSecondaryErrorCode(int errorCode) {
        set("err2", errorCode);
        return this;
    }
}
