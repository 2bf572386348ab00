/*
 * Builds share_command_status rows that hold a packed command/group code and an error code.
 * setCommandForGroup maps each listed GroupType to a code from 1 to 6 and packs it with the
 * command byte. reset zeroes both fields and does not report.
 */
package com.alterel.snapshare.stats;

import com.alterel.snapshare.group.GroupType;

public class CommandStatusStat extends StatTable {
    public CommandStatusStat() {
        super("share_command_status");
    }

    @Override
    public void reset() {
        setCommandType(0);
        setErrorCode(0);
    }

    public CommandStatusStat setCommandForGroup(byte command, GroupType groupType) {
        switch (groupType) {
            case GROUP_TYPE_ALL:
                return buildCommand(command, 1);
            case GROUP_TYPE_HELLO:
                return buildCommand(command, 6);
            case GROUP_TYPE_WIFI_DIRECT:
                return buildCommand(command, 2);
            case GROUP_TYPE_VIRTUAL:
                return buildCommand(command, 3);
            case GROUP_TYPE_WIFIAP:
                return buildCommand(command, 4);
            case GROUP_TYPE_ZERO_BANDWIDTH:
                return buildCommand(command, 5);
            // Any group type not listed stores 0, and the command byte is dropped.
            default:
                return setCommandType(0);
        }
    }

    // Command in the high bits, group type code in the low byte
    private CommandStatusStat buildCommand(int command, int type) {
        // Example: command 3 with GROUP_TYPE_WIFIAP (code 4) gives (3 << 8) | 4 = 772, which is
        // 0x0304. A negative command byte is sign-extended when widened to int, so the stored
        // value is then negative.
        return setCommandType((command << 8) | type);
    }

    private CommandStatusStat setCommandType(int commandType) {
        set("cmdtype", commandType);
        return this;
    }

    public CommandStatusStat setErrorCode(int errorCode) {
        set("err", errorCode);
        return this;
    }
}
