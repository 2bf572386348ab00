/*
 * Shows the main activity's pendingCount, as left by ShareFileCountRunnable, as media number 5 on
 * the main fragment.
 */
package com.norrevel.activity;

class PendingCountUpdater implements Runnable {
    final ShareFileCountRunnable owner;

    PendingCountUpdater(ShareFileCountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.mainFragment.setMediaNums(5, this.owner.activity.pendingCount);
    }
}
