/*
 * Runnable that onCreate posts on the main-thread handler with a 100 ms delay; it calls
 * initDeferred, the second startup stage.
 */
package com.norrevel;

class StartupRunnable implements Runnable {

    final BeeApplication app;

    StartupRunnable(BeeApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.initDeferred();
    }

}
