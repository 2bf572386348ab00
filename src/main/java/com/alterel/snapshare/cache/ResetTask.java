/*
 * Drops the scanner's cached groups and zeroes its found total, leaving the dirty flag unchanged,
 * unlike CancelTask.
 */
package com.alterel.snapshare.cache;

class ResetTask implements Runnable {

    final MediaScanner owner;

    ResetTask(final MediaScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageCache = null;
        owner.totalFound = 0;
    }

}
