/*
 * Wraps delivery of a group list to one LoadListener so it can run later; the list is always
 * reported with fromCache false.
 */
package com.alterel.snapshare.cache;

import java.util.List;

class NotifyLoadedTask implements Runnable {
    final MediaScanner owner;
    final LoadListener callback;
    final List data;

    NotifyLoadedTask(final MediaScanner owner, final LoadListener callback, final List data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // callback must be non-null by the time this runs.
        callback.onLoaded(data, false);
    }

}
