/*
 * One-shot thread behind BgCommunicationImpl.setDiscoverable: when run, it passes the flag to the
 * controller's turnOnOffChatGroup, or does nothing if no controller is set then.
 */
package com.alterel.snapshare;

class SetDiscoverableThread extends Thread {
    final BgCommunicationImpl owner;
    final boolean enabled;

    SetDiscoverableThread(BgCommunicationImpl owner, boolean enabled) {
        super();
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (owner.service != null) {
            owner.service.turnOnOffChatGroup(this.enabled);
        }
    }
}
