/*
 * Records server actions in share_server_action: the group and action types as bytes, an action
 * time and an error code. markStart saves the clock, and recordElapsed later writes the difference
 * as actiontime, so markStart must be called first.
 */
package com.alterel.snapshare.stats;

/**
 * Track server operation time
 */
public class ServerActionStat extends StatTable {
    /**
     * Stays 0 until markStart runs, so recordElapsed alone would subtract nothing from the current
     * epoch millis before the int cast.
     */
    private long startTimeMillis = 0;

    public ServerActionStat() {
        super("share_server_action");
    }

    public ServerActionStat(byte groupType) {
        super("share_server_action");

        setGroupType(groupType);

        // Reports once right after the group type is set, before any other field of this object
        // has been set.
        report();
    }

    @Override
    public void reset() {
        setGroupType((byte)0);
        setActionType((byte)0);
        setActionTime(0);
        setErrorCode(0);
    }

    public ServerActionStat setGroupType(byte type)
    {
        setByte("grouptype", type);
        return this;
    }

    public ServerActionStat setActionType(byte type)
    {
        setByte("actiontype", type);
        return this;
    }

    public ServerActionStat setActionTime(int time)
    {
        set("actiontime", time);
        return this;
    }

    public ServerActionStat setErrorCode(int errorCode)
    {
        set("errorcode", errorCode);
        return this;
    }

    public void markStart() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void recordElapsed() {
        // The elapsed milliseconds are cast to int: a start of 1000 and a current time of 1250
        // store 250.
        setActionTime((int) (System.currentTimeMillis() - startTimeMillis));
    }
}
