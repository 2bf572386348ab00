/*
 * Turns group discovery callbacks into command status reports. Each callback builds a
 * CommandStatusStat with command code 3 and the group type, adds the error code for state changes,
 * then reports it. Neither callback reads the stored controller.
 */
package com.alterel.snapshare;

import com.alterel.snapshare.group.GroupListener;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.stats.CommandStatusStat;

class DiscoveryStatusListener implements GroupListener {

    final ShareServerController server;

    DiscoveryStatusListener(ShareServerController server) {
        this.server = server;
    }

    @Override
    public void onGroupChanged(GroupType groupType) {
        /*report*/
        new CommandStatusStat().setCommandForGroup((byte) 3, groupType)
                .report();
    }

    @Override
    public void onGroupStateChanged(GroupType groupType, int error) {
        /* report with the error code */
        new CommandStatusStat().setCommandForGroup((byte) 3, groupType)
                .setErrorCode(error)
                .report();
    }
}
