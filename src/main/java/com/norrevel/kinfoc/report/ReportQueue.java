/*
 * Queue that starts its worker thread lazily. enqueue adds non-null items to pending and starts a
 * QueueWorker if none is running. The worker drains items into the consumer and exits after
 * waitTime ms idle, and a later enqueue starts a new one.
 */
package com.norrevel.kinfoc.report;

import java.util.LinkedList;
import java.util.Queue;

public class ReportQueue {

    Thread worker = null;
    final Queue pending = new LinkedList();
    final int waitTime;
    final ReportConsumer consumer;

    public void enqueue(Object item) {
        if (item != null) {
            synchronized (pending) {
                this.pending.offer(item);
                // worker is read and set under the pending lock, the same lock the worker holds
                // when it clears the field, so at most one worker runs at a time.
                if (this.worker == null) {
                    this.startWorker();
                }

                // Wakes a worker that is blocked in wait; a freshly started worker finds the item
                // without needing this.
                this.pending.notify();
            }
        }
    }

    private void startWorker() {
        this.worker = new QueueWorker(this);
        this.worker.start();
    }

    ReportQueue(ReportConfig config) {
        this.waitTime = config.waitTime;
        this.consumer = config.consumer;
    }
}
