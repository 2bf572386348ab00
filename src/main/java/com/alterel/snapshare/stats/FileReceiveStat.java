/*
 * Fills a share_file_receive row with a file type, a group type, success and failure counts,
 * success bytes, a cancel count and a one-byte type2. Each counter key has two writers: the
 * Num/Size methods call add() and the Count/Bytes methods call set() on the same key. reset zeroes
 * every field through the set() forms and does not report.
 */
package com.alterel.snapshare.stats;

public class FileReceiveStat extends StatTable {
    public FileReceiveStat() {
        super("share_file_receive");
    }

    @Override
    public void reset() {
        setFileType(0);
        setGroupType(0);
        setDownloadSuccessCount(0);
        setDownloadSuccessBytes(0L);
        setDownloadFailedCount(0);
        setCancelCount(0);
        setType2(0);
    }

    public FileReceiveStat setDownloadSuccessNum(int num)
    {
        add("downloadsuccessnum", num);
        return this;
    }

    public FileReceiveStat setDownloadSuccessSize(long size)
    {
        add("downloadsuccesssize", size);
        return this;
    }

    public FileReceiveStat setDownloadFailedNum(int num)
    {
        add("downloadfailednum", num);
        return this;
    }

    /**
     * Uses add() on cancelnum, the key setCancelCount writes with set().
     */
    public FileReceiveStat setCancelNum(int num)
    {
        add("cancelnum", num);
        return this;
    }

    public FileReceiveStat setFileType(int fileType) {
        set("filetype", fileType);
        return this;
    }

    public FileReceiveStat setGroupType(int groupType) {
        set("grouptype", groupType);
        return this;
    }

    public FileReceiveStat setDownloadSuccessCount(int num) {
        set("downloadsuccessnum", num);
        return this;
    }

    public FileReceiveStat setDownloadSuccessBytes(long bytes) {
        set("downloadsuccesssize", bytes);
        return this;
    }

    public FileReceiveStat setDownloadFailedCount(int num) {
        set("downloadfailednum", num);
        return this;
    }

    public FileReceiveStat setCancelCount(int num) {
        set("cancelnum", num);
        return this;
    }

    public FileReceiveStat setType2(int type2) {
        // The cast keeps only the low 8 bits of the int, so 300 is stored as 44 and 200 as -56.
        setByte("type2", (byte)type2);
        return this;
    }
}
