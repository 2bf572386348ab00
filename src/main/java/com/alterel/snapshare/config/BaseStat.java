/*
 * Lazily creates one shared instance and passes three strings straight through from the bridge
 * returned by ShareContext.getBridge(). Nothing is cached, so each getter reads the bridge again
 * on every call.
 */
package com.alterel.snapshare.config;

import com.alterel.snapshare.ShareContext;

public class BaseStat {

    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    private static volatile BaseStat instance = null;

    private BaseStat() {
    }

    public static BaseStat getInstance() {
        // Checked once without the lock as a fast path and again inside it, so two racing threads
        // still create only one instance.
        if (instance == null) {
            synchronized (BaseStat.class) {
                if (instance == null) {
                    instance = new BaseStat();
                }
            }
        }
        return instance;
    }

    public String getPrimaryUrl() {
        return ShareContext.getBridge().getDeviceName();
    }

    public String getBackupUrl() {
        return ShareContext.getBridge().getLocalId();
    }

    public String getReportPath() {
        return ShareContext.getBridge().getLocalIp();
    }
}
