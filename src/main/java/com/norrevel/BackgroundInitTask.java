/*
 * Runnable that calls BeeApplication.postLaunchInit; initDeferred posts it to the background
 * thread at once on multi-core devices.
 */
package com.norrevel;

class BackgroundInitTask implements Runnable {

    final BeeApplication app;

    BackgroundInitTask(BeeApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.postLaunchInit();
    }

}
