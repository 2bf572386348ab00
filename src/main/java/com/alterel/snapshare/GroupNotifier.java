package com.alterel.snapshare;

import com.alterel.snapshare.group.GroupListener;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.stats.CommandStatusStat;

/**
 * Reports a command status with command byte 2 for group events. Only a failure carries the error
 * code.
 */
class GroupNotifier implements GroupListener {

    final ShareServerController service;

    GroupNotifier(ShareServerController service) {
        this.service = service;
    }

    @Override
    public void onGroupChanged(GroupType gt) {
        new CommandStatusStat()
                .setCommandForGroup((byte) 2, gt).report();
    }

    @Override
    public void onGroupStateChanged(GroupType gt, int errCode) {
        new CommandStatusStat()
                .setCommandForGroup((byte) 2, gt)
                .setErrorCode(errCode).report();
    }
}
