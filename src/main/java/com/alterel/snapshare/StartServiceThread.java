/*
 * Thread behind startService; when run, it calls the controller's disconnect if the owner still
 * has a controller.
 */
package com.alterel.snapshare;

class StartServiceThread extends Thread {
    final BgCommunicationImpl owner;

    StartServiceThread(BgCommunicationImpl owner) { this.owner = owner; }

    @Override
    public void run() {
        if (owner.service != null) {
            owner.service.disconnect();
        }
    }
}
