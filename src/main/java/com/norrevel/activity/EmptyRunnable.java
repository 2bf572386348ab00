/*
 * Runnable whose run does nothing; it only holds the callback it was built with.
 */
package com.norrevel.activity;

class EmptyRunnable implements Runnable {
    final TransferCallback callback;
    
    EmptyRunnable(TransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
