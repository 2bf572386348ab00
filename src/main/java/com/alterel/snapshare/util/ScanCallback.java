/*
 * Gives MediaScanner its stored last-scan time and a cursor for each folder.
 */
package com.alterel.snapshare.util;

public interface ScanCallback {
    public long getTimestamp();
    public void setTimestamp(long timestamp);
	public ScanCursor openFolder(String parent);
}
