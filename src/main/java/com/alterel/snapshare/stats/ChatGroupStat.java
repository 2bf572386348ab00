/*
 * Builds one row of the share_chatgroup table through chainable setters that write keys with the
 * inherited set() or add(). The download counters each have two writers on the same key: the
 * Num/Size methods call add() and the Count/Bytes methods call set(). reset() reports the row and
 * then zeroes it through the set() forms.
 */
package com.alterel.snapshare.stats;

import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.RandomUtils;

public class ChatGroupStat extends StatTable {
    /**
     * Local copy of the last value given to setGroupAmount, kept next to the groupamount key.
     */
    int groupAmount = 0;
    public ChatGroupStat() {
        super("share_chatgroup");
    }

    @Override
    public void reset() {
        // The collected row is reported first, then every field is zeroed for the next one.
        report();

        setGroupAmount(0);
        setConversationFile(0);
        setGroupType(0);
        setSendFileNum(0);
        setDownloadSuccessCount(0);
        setDownloadSuccessBytes(0L);
        setDownloadFailedCount(0);
        setOwner(0);
        groupAmount = 0;
    }

    /**
     * Uses add() on downloadsuccessnum, the key setDownloadSuccessCount writes with set().
     */
    public ChatGroupStat setDownloadSuccessNum(int num)
    {
        add("downloadsuccessnum", num);
        return this;
    }

    public ChatGroupStat setDownloadFailedNum(int num)
    {
        add("downloadfailednum", num);
        return this;
    }

    /**
     * Takes a long and uses add() on downloadsuccesssize, the key setDownloadSuccessBytes writes
     * with set().
     */
    public ChatGroupStat setDownloadSuccessSize(long size)
    {
        add("downloadsuccesssize", size);
        return this;
    }

    public ChatGroupStat setGroupAmount(int amount) {
        groupAmount = amount;
        set("groupamount", amount);
        return this;
    }

    public ChatGroupStat setConversationFile(int file) {
        set("conversationfile", file);
        return this;
    }

    public ChatGroupStat setGroupType(int type) {
        set("grouptype", type);
        return this;
    }

    /**
     * Stores the code RandomUtils returns for the enum under grouptype, the same key setGroupType
     * writes with a raw int.
     */
    public ChatGroupStat setGroupTypeByEnum(GroupType groupType)
    {
        set("grouptype", RandomUtils.getGroupTypeCode(groupType));
        return this;
    }

    public ChatGroupStat setSendFileNum(int num) {
        set("sendfilenum", num);
        return this;
    }

    public ChatGroupStat setDownloadSuccessCount(int count) {
        set("downloadsuccessnum", count);
        return this;
    }

    public ChatGroupStat setDownloadSuccessBytes(long bytes) {
        set("downloadsuccesssize", bytes);
        return this;
    }

    public ChatGroupStat setDownloadFailedCount(int count) {
        set("downloadfailednum", count);
        return this;
    }

    /**
     * Stored as an int under isowner, and reset writes 0 there.
     */
    public ChatGroupStat setOwner(int owner) {
        set("isowner", owner);
        return this;
    }
}
