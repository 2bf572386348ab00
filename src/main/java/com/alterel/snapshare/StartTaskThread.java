/*
 * One-shot thread behind BgCommunicationImpl.startTask: when run, it hands the callback and flag
 * to the controller's turnOnOffApkDownload, doing nothing if the owner has no controller at that
 * point.
 */
package com.alterel.snapshare;

class StartTaskThread extends Thread {
    final TaskCallback task;
    final BgCommunicationImpl owner;
    final boolean enabled;

    StartTaskThread(BgCommunicationImpl owner, TaskCallback task, boolean enabled) {
        super();
        this.owner = owner;
        this.task = task;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (owner.service != null) {
            owner.service.turnOnOffApkDownload(this.task, this.enabled);
        }
    }
}
