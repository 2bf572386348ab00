/*
 * Base callback whose hooks do nothing and return 0. FileOps reads 0 as skip this entry and
 * continue, so an existing destination is left untouched and failures are passed over silently.
 * Subclasses override only the hooks they need.
 */
package com.norrevel.util;

import java.io.File;

public abstract class FileOpCallbackAdapter implements FileOpCallback {
	@Override
	public void onCopyStart(String absSrc, String absDest) {}
	@Override
	public void onDirStart(String absSrc, String absDest) {}
	@Override
	public int onListFailed(File src) { return 0; }
	@Override
	public int onExists(File dest) { return 0; }
	@Override
	public void onCopyEnd(String absSrc, String absDest) {}
	@Override
	public void onDirEnd(String absSrc, String absDest) {}
	@Override
	public int onDeleteFailed(File dest) { return 0; }
	@Override
	public int onMkdirFailed(File dest) { return 0; }
	@Override
	public int onCopyFailed(File src, File dest) { return 0; }
}
