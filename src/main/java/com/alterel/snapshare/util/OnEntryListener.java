/*
 * Callback for an entry added or removed, named by package and activity.
 */
package com.alterel.snapshare.util;

public interface OnEntryListener {
    public void onEntryAdded(String pkg, String activity);

    public void onEntryRemoved(String pkg, String activity);
}
