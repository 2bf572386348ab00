/*
 * Counters for a discover screen event. Each field has a setter that overwrites it, and all but
 * viewnum also have a mark method that goes through addInt with 1. setDefaults sets all eight
 * fields to zero.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareDiscoverReport extends ShareLogEvent {
    public ShareDiscoverReport() {
        super("share_discover");
    }

    @Override
    public void setDefaults() {
        // This override does not call super.setDefaults, so only these eight fields are set here.
        setDownloadView(0);
        setWifiView(0);
        setViewNum(0);
        setDownloadNum(0);
        setSendNum(0);
        setDeleteNum(0);
        setWifiNum(0);
        setStopNum(0);
    }

    public ShareDiscoverReport setDownloadView(int downloadviewValue) {
        setInt("downloadview", downloadviewValue);
        return this;
    }

    public ShareDiscoverReport markDownloadView() {
        // Goes through addInt rather than setInt, so it builds on the value already in the field
        // instead of replacing it.
        addInt("downloadview", 1);
        return this;
    }

    public ShareDiscoverReport setWifiView(int wifiviewValue) {
        setInt("wifiview", wifiviewValue);
        return this;
    }

    public ShareDiscoverReport markWifiView() {
        addInt("wifiview", 1);
        return this;
    }

    /**
     * viewnum has no mark method and changes only through this setter or setDefaults.
     */
    public ShareDiscoverReport setViewNum(int viewnumValue) {
        setInt("viewnum", viewnumValue);
        return this;
    }

    public ShareDiscoverReport setDownloadNum(int downloadnumValue) {
        setInt("downloadnum", downloadnumValue);
        return this;
    }

    public ShareDiscoverReport markDownloadNum() {
        addInt("downloadnum", 1);
        return this;
    }

    public ShareDiscoverReport setSendNum(int sendnumValue) {
        setInt("sendnum", sendnumValue);
        return this;
    }

    public ShareDiscoverReport markSendNum() {
        addInt("sendnum", 1);
        return this;
    }

    public ShareDiscoverReport setDeleteNum(int deletenumValue) {
        setInt("deletenum", deletenumValue);
        return this;
    }

    public ShareDiscoverReport markDeleteNum() {
        addInt("deletenum", 1);
        return this;
    }

    public ShareDiscoverReport setWifiNum(int wifinumValue) {
        setInt("wifinum", wifinumValue);
        return this;
    }

    public ShareDiscoverReport markWifiNum() {
        addInt("wifinum", 1);
        return this;
    }

    public ShareDiscoverReport setStopNum(int stopnumValue) {
        setInt("stopnum", stopnumValue);
        return this;
    }

    /**
     * stopnum, like the other counters, goes back to 0 only through setDefaults or setStopNum.
     */
    public ShareDiscoverReport markStopNum() {
        addInt("stopnum", 1);
        return this;
    }

}
