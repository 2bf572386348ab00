/*
 * A folder listing: file names, subfolder names, a cancel flag, and a close method.
 */
package com.alterel.snapshare.util;

import java.util.List;

public interface ScanCursor {
    public boolean isCancelled();
	public void close();
	public List<String> getFiles();
	public List<String> getSubdirs();
}
