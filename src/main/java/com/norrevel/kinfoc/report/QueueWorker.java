/*
 * Consumer loop for a ReportQueue. It polls items one at a time under the lock of the shared
 * pending queue and hands each one to the queue's consumer. When the queue stays empty for
 * waitTime milliseconds, or the wait is interrupted, it clears owner.worker and ends.
 */
package com.norrevel.kinfoc.report;

class QueueWorker extends Thread {

    final ReportQueue owner;

    QueueWorker(ReportQueue owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(true) {
            Object status;
            synchronized (owner.pending) {
                if (owner.pending.isEmpty()) {
                    try {
                        owner.pending.wait(owner.waitTime);
                        // A wake-up can come from a notify or from the timeout, so emptiness is
                        // checked again before deciding to quit.
                        if (this.owner.pending.isEmpty()) {
                            // Clearing worker while still holding the lock lets the next enqueue,
                            // which checks worker under the same lock, start a new thread.
                            this.owner.worker = null;
                            break;
                        }
                    } catch (InterruptedException e) {
                        this.owner.worker = null;
                        break;
                    }
                }

                status = owner.pending.poll();
            }

            // The consumer runs outside the lock so that enqueue is not blocked meanwhile; with no
            // consumer, items are dropped.
            if (this.owner.consumer != null) {
                this.owner.consumer.accept(status);
            }
        }

    }
}
