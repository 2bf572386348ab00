/*
 * Consumer for the collector's queue: each queued object is cast to Runnable and run directly, and
 * null is skipped.
 */
package com.norrevel.report.share;

import com.norrevel.kinfoc.report.ReportConsumer;

final class RunnableDispatcher implements ReportConsumer {
    @Override
    public void accept(Object object) {
        runTask((Runnable) object);
    }

    public void runTask(Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
