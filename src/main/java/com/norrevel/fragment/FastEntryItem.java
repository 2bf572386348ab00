/*
 * Plain data for one shortcut row: the title, icon resource and count that the adapter binds.
 */
package com.norrevel.fragment;

class FastEntryItem {
    final FastEntryAdapter owner;
    FastEntryItem(FastEntryAdapter owner) {
        this.owner = owner;
    }
    String title;
    int icon;
    int count;
}
