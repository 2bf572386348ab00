/*
 * Builder for ReportQueue: it holds an idle timeout (17000 ms by default) and a consumer, and
 * build copies both into a new queue.
 */
package com.norrevel.kinfoc.report;

public class ReportConfig {
    int waitTime = 17000;

    ReportConsumer consumer = null;

    public ReportQueue build() {
        return new ReportQueue(this);
    }

    public ReportConfig setWaitTime(int waitTime) {
        // Zero is rejected as well, since the worker would pass it to Object.wait, where 0 means
        // waiting without a timeout.
        if (waitTime <= 0) {
            throw new IllegalArgumentException("The wait time should be positive integer.");
        } else {
            this.waitTime = waitTime;
            return this;
        }
    }

    public ReportConfig setConsumer(ReportConsumer consumer) {
        this.consumer = consumer;
        return this;
    }
}
