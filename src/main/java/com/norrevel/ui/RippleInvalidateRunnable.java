/*
 * Wraps RippleView.invalidate in a Runnable, so a redraw can be posted or delayed.
 */
package com.norrevel.ui;

class RippleInvalidateRunnable implements Runnable {
    final RippleView view;

    RippleInvalidateRunnable(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
