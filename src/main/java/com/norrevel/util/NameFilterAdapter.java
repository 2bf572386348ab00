/*
 * Adapts INameFilter to java.io.FilenameFilter by passing it the parent path, the name and whether
 * that child is a directory. This makes one extra file system check per name.
 */
package com.norrevel.util;

import java.io.File;
import java.io.FilenameFilter;

final class NameFilterAdapter implements FilenameFilter {
	final INameFilter filter;
	NameFilterAdapter(INameFilter filter) {
		this.filter = filter;
	}
	@Override
	public boolean accept(File dir, String name) {
		return filter.accept(dir.getPath(), name, new File(dir, name).isDirectory());
	}
}
