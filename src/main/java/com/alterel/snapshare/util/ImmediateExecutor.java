/*
 * Queue listener that runs each received Runnable on the calling thread at once and ignores null;
 * MediaScanner gives it its scan tasks.
 */
package com.alterel.snapshare.util;

class ImmediateExecutor implements ItemListener<Runnable> {
    final MediaScanner outer;

    ImmediateExecutor(MediaScanner outer) {
        this.outer = outer;
    }

    @Override
    public void onItemReceived(Runnable item) {
        runNow(item);
    }

    public void runNow(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
