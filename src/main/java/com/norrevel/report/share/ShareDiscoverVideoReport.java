/*
 * Log event for a discover video. The setters write the id, duration and view count as strings,
 * size and progress as longs, and the remaining flags as ints. setDefaults clears nine fields to
 * empty or zero; iswifi is not among them.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareDiscoverVideoReport extends ShareLogEvent {
    /**
     * Keeps the last id passed to setVideoId alongside the logged field; nothing in this class
     * reads it.
     */
    private String videoId;

    public ShareDiscoverVideoReport() {
        super("share_discover_video");
    }

    @Override
    public void setDefaults() {
        // Does not call super.setDefaults, so this override applies no parent defaults.
        setVideoId("");
        setDuration("");
        setViews("");
        setSize(0L);
        setIsDownload(0);
        setProgress(0L);
        setSourceFrom(0);
        setVNetwork(0);
        setDNetwork(0);
    }

    public ShareDiscoverVideoReport setVideoId(String videoidValue) {
        this.videoId = videoidValue;
        setString("videoid", videoidValue);
        return this;
    }

    public ShareDiscoverVideoReport setDuration(String durValue) {
        setString("dur", durValue);
        return this;
    }

    public ShareDiscoverVideoReport setViews(String viewsVale) {
        setString("views", viewsVale);
        return this;
    }

    public ShareDiscoverVideoReport setSize(long sizeValue) {
        setLong("size", sizeValue);
        return this;
    }

    public ShareDiscoverVideoReport setIsDownload(int isdownloadValue) {
        setInt("isdownload", isdownloadValue);
        return this;
    }

    public ShareDiscoverVideoReport setProgress(long progressValue) {
        setLong("progress", progressValue);
        return this;
    }

    public ShareDiscoverVideoReport setSourceFrom(int sourcefromValue) {
        setInt("sourcefrom", sourcefromValue);
        return this;
    }

    public ShareDiscoverVideoReport setVNetwork(int vnetworkValue) {
        setInt("vnetwork", vnetworkValue);
        return this;
    }

    public ShareDiscoverVideoReport setDNetwork(int dnetworkValue) {
        setInt("dnetwork", dnetworkValue);
        return this;
    }

    /**
     * The only field that setDefaults does not touch.
     */
    public ShareDiscoverVideoReport setIsWifi(int iswifiValue) {
        setInt("iswifi", iswifiValue);
        return this;
    }

}
