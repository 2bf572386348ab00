/*
 * Runnable with an empty run method, which HotSpotListener posts when the hotspot task finishes.
 */
package com.norrevel.activity;

class NoOpRunnable implements Runnable {
    final HotSpotListener listener;

    NoOpRunnable(HotSpotListener hotSpotListener) {
        listener = hotSpotListener;
    }

    @Override
    public void run() {
    }
}
