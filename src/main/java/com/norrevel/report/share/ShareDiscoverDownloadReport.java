package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareDiscoverDownloadReport extends ShareLogEvent {
    public static byte STATE_DOWNLOADING = 1;
    public static byte STATE_FINISHED = 2;
    public static byte STATE_FAILED = 3;
    public static byte STATE_CANCELLED = 4;
    private long startTimeMillis;
    private boolean finished = false;

    public ShareDiscoverDownloadReport() {
        super("share_discover_download");
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        setInt("speed", 0);
        setInt("downloaddur", 0);
        setInt("isfinish", 0);
    }

    public ShareDiscoverDownloadReport markStart() {
        this.startTimeMillis = System.currentTimeMillis();
        return this;
    }

    /**
     * markStart must be called first. Otherwise elapsed time is measured from the epoch. Speed is
     * in KB per second, with bytes divided by 1024 before float conversion. Example: 5,242,880
     * bytes over 10,500 ms gives 5120 / 10 = 512. Under one second the divisor is taken as 1
     * second.
     */
    public ShareDiscoverDownloadReport reportProgress(long size, byte state) {
        long timeElapsed = System.currentTimeMillis() - this.startTimeMillis;
        float fSize = (float) (size / 1024L);
        long timeSecond = timeElapsed / 1000L;
        setInt("speed", (int) (fSize / Math.max(timeSecond, 1L)));
        setLong("downloaddur", timeSecond);
        // Once markFinished has been called, STATE_FINISHED is reported whatever state is passed.
        setByte("isfinish", finished ? STATE_FINISHED : state);
        return this;
    }

    public void markFinished() {
        finished = true;
    }


}
