package com.alterel.snapshare.util;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Items are consumed by a worker thread. That thread is started on the first enqueue, not in the
 * constructor.
 */
public class ThreadQueue
{
    Thread worker = null;

    final int capacity;
    final ItemListener handler;
    // stored items.
    final Queue queue = new LinkedList();
    private final String name;

    public void enqueue( Object o )
    {
        if ( o == null )
        {
            // don't put nulls in the queue
            return;
        }
        // Offer, worker start and notify all happen under the queue lock. This way the worker is
        // started at most once and a waiting consumer sees the item.
        synchronized ( queue )
        {
            queue.offer( o ); // add to the back of the queue
            if ( worker == null )
            {
                // start the worker thread first time in.
                startWorker();
            }
            // Wakes one thread waiting on the queue.
            queue.notify();
        }
    }

    private void startWorker()
    {
        // start the worker thread for the queue
        QueueConsumerThread qct;
        qct = new QueueConsumerThread(this, name);
        worker = qct;
        qct.start();
    }

    ThreadQueue( QueueDispatcherBuilder queueDispatcherBuilder )
    {
        this.capacity = queueDispatcherBuilder.timeout;
        this.handler = queueDispatcherBuilder.listener;
        this.name = queueDispatcherBuilder.name;
    }

}
