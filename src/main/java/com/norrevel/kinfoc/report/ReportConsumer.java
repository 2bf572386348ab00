/*
 * Receives, on a ReportQueue worker thread, each item that queue dequeues.
 */
package com.norrevel.kinfoc.report;

public interface ReportConsumer {
    void accept(Object item);
}
