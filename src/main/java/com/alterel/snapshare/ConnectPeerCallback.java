package com.alterel.snapshare;

import com.alterel.snapshare.group.GroupListener;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.stats.ChatGroupStat;
import com.alterel.snapshare.stats.CommandStatusStat;

/**
 * Group listener for a connect-to-peer attempt. It reports each outcome with command byte 1.
 */
class ConnectPeerCallback implements GroupListener {

    final ShareServerController service;

    ConnectPeerCallback(ShareServerController service) {
        this.service = service;
    }

    @Override
    public void onGroupChanged(GroupType gt) {
        // A success starts a new chat-group session with owner 1, replacing any earlier session
        // object.
        service.chatGroupSession = new ChatGroupStat()
                .setGroupTypeByEnum(gt)
                .setOwner(1);
        new CommandStatusStat()
                .setCommandForGroup((byte) 1, gt).report();
        service.log.info("connectToPeer : OK");
    }

    @Override
    public void onGroupStateChanged(GroupType gt, int errCode) {
        new CommandStatusStat()
                .setCommandForGroup((byte) 1, gt)
                .setErrorCode(errCode).report();
        service.log.info("connectToPeer : fail [" + gt.name() + ":" + errCode + "]");
        // After the failure is reported and logged, the controller is told state 53.
        service.onStateChanged(gt, 53);
    }
}
