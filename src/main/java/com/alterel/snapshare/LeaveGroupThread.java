/*
 * One-shot thread behind BgCommunicationImpl.leaveGroup: when run, it calls the controller's
 * stopDiscoveringPeers with the group, doing nothing if the owner has no controller at that
 * moment.
 */
package com.alterel.snapshare;

import com.alterel.snapshare.group.GroupType;

class LeaveGroupThread extends Thread {
    final BgCommunicationImpl owner;
    final GroupType group;

    LeaveGroupThread(BgCommunicationImpl owner, GroupType group) {
        super();
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void run() {
        if (owner.service != null) {
            owner.service.stopDiscoveringPeers(group);
        }
    }
}
