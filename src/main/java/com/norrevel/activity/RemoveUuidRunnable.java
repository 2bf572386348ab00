/*
 * Defers removing one uuid through the activity until the activity's handler runs this, so the
 * removal happens on that handler's thread.
 */
package com.norrevel.activity;

class RemoveUuidRunnable implements Runnable {
    final TransferCallback callback;
    final String uuid;
    
    RemoveUuidRunnable(TransferCallback callback, String uuid) {
        this.callback = callback;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        callback.activity.removeUuid(uuid);
    }
}
