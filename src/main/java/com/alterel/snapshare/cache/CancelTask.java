/*
 * Clears the scanner's dirty flag and drops its cached groups, so the next LoadTask run rebuilds
 * them from scratch.
 */
package com.alterel.snapshare.cache;

class CancelTask implements Runnable {
    final MediaScanner owner;

    CancelTask(final MediaScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dirty = false;
        owner.imageCache = null;
    }

}
