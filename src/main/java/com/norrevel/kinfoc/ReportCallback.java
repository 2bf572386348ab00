package com.norrevel.kinfoc;

/**
 * Told when the next reporting run is due.
 */
public interface ReportCallback {
    /**
     * timeToRun is the delay in milliseconds until the next run.
     */
    void onNextRun(long timeToRun);
}
