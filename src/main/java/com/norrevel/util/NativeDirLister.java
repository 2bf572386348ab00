package com.norrevel.util;

/**
 * The native directory lister, used only when ArchiveSupport is on (no native library ships with
 * this build).
 */
class NativeDirLister {
	/** The names in path that filter keeps, or null when it can't be listed. */
	static native NativeChild open(String path, INameFilter filter);
}
