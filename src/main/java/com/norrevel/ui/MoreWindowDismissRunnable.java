/*
 * Wraps MoreWindow.dismiss in a Runnable, so the dismissal can be posted or delayed.
 */
package com.norrevel.ui;

class MoreWindowDismissRunnable implements Runnable {
    final MoreWindow window;

    MoreWindowDismissRunnable(MoreWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        this.window.dismiss();
    }
}
