package com.alterel.snapshare.bean;

/**
 * What a group header shows: its title and how many items it holds.
 */
public class GroupInfo {

    public String title;
    public int count;
}
