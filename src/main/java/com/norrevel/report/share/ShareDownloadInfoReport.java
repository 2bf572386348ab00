/*
 * Download summary event that counts successes, failures and cancellations, sums successful bytes
 * and records speed. The constructor applies the defaults itself, so every counter starts at zero.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareDownloadInfoReport extends ShareLogEvent {

    public ShareDownloadInfoReport() {
        super("share_download_info");
        setDefaults();
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
        setInt("successnum", 0);
        setLong("successsize", 0L);
        setInt("failednum", 0);
        setInt("cancelnum", 0);
        setInt("becancelnum", 0);
        setInt("speed", 0);
    }

    public void incrementSuccessNum() {
        addInt("successnum", 1);
    }

    public void setSuccessSize(long size) {
        // Despite its name, this calls addLong, so each call adds to the running total; two
        // 1024-byte files give 2048.
        addLong("successsize", size);
    }

    public void incrementFailedNum() {
        addInt("failednum", 1);
    }

    public void incrementCancelNum() {
        addInt("cancelnum", 1);
    }

    public void incrementBeCancelNum() {
        addInt("becancelnum", 1);
    }

    public void setSpeed(int speed) {
        setInt("speed", speed);
    }

}
