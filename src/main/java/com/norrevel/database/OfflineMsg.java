/*
 * Plain holder for one offline message record, with only public fields.
 */
package com.norrevel.database;

public class OfflineMsg {
    public String regid;
    public int type;
    public String uuid;
    public String registerId;
    public String transferData;
}
