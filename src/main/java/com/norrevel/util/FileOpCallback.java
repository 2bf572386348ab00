/*
 * Hooks that FileOps calls during a copy. Where a hook returns int, 1 stops the whole copy, and
 * for onExists 2 overwrites while any other value skips the entry.
 */
package com.norrevel.util;

import java.io.File;

public interface FileOpCallback {
	public void onCopyStart(String absSrc, String absDest);
	public void onDirStart(String absSrc, String absDest);
	public int onListFailed(File src);
	public int onExists(File dest);
	public void onCopyEnd(String absSrc, String absDest);
	public void onDirEnd(String absSrc, String absDest);
	public int onDeleteFailed(File dest);
	public int onMkdirFailed(File dest);
	public int onCopyFailed(File src, File dest);
}
