/*
 * Runnable that calls BeeApplication.postLaunchInit after the 300 ms delay used on single-core
 * devices.
 */
package com.norrevel;

class DeferredInitTask implements Runnable {

    final BeeApplication app;

    DeferredInitTask(BeeApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.postLaunchInit();
    }

}
