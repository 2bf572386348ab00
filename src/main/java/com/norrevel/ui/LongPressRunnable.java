/*
 * Queued on the view at ACTION_DOWN, or run at once on a quick ACTION_UP, to start the 140 ms fill
 * fade-in.
 */
package com.norrevel.ui;

class LongPressRunnable implements Runnable {
    final CircleTouchHelper owner;

    LongPressRunnable(CircleTouchHelper circleTouchHelper) {
        owner = circleTouchHelper;
    }

    @Override
    public void run() {
        // Cleared first so later cancel checks know nothing is queued.
        owner.longPressPending = false;
        owner.startFillFade(140);
    }
}
