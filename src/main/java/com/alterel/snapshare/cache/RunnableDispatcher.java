/*
 * Adapts ItemListener so that each received Runnable runs synchronously on the thread that
 * delivers it; null items are ignored.
 */
package com.alterel.snapshare.cache;

import com.alterel.snapshare.util.ItemListener;

class RunnableDispatcher implements ItemListener<Runnable> {
    final MediaScanner owner;

    RunnableDispatcher(final MediaScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onItemReceived(final Runnable task) {
        runTask(task);
    }

    public void runTask(final Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
