package com.norrevel.util;

/**
 * Iterates all names. listFiles and listDirs split them by type, may return null, and the caller
 * closes each one.
 */
public interface FileListing extends NameList {
	public NameList listFiles();
	public NameList listDirs();
	/** The listing's native handle; 0 once it is invalid or closed. */
	public int getHandle();
}
