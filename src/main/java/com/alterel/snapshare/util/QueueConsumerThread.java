/*
 * Worker thread that drains a ThreadQueue's queue and hands each item to the owner's handler
 * outside the lock. When a wait of owner.capacity milliseconds on the queue ends with the queue
 * still empty, or the wait is interrupted, it sets owner.worker to null and ends.
 */
package com.alterel.snapshare.util;

class QueueConsumerThread extends Thread {
    final ThreadQueue owner;
    QueueConsumerThread(ThreadQueue owner, String threadname) {
        super(threadname);
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) {
            Object o = null;
            // The thread wakes when owner.queue is notified or the timed wait runs out; an empty
            // queue after that wait ends the thread.
            synchronized (owner.queue) {
                if ( owner.queue.isEmpty() ) {
                    try {
                        owner.queue.wait( owner.capacity );
                        if ( owner.queue.isEmpty() ) {
                            owner.worker = null;
                            break;
                        }
                    } catch (InterruptedException e) {
                        owner.worker = null;
                        break;
                    }
                }
                o = owner.queue.poll();
            }

            // The handler runs without holding the queue lock, so producers can keep adding items.
            // With no handler set, the polled item is dropped.
            if ( owner.handler != null ) {
                owner.handler.onItemReceived(o);
            }
        }
    }
}
