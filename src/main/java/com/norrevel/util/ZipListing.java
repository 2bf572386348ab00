/*
 * Listing backed by a NativeChild. Every call to listFiles or listDirs wraps a new collection
 * rather than handing off a cached one, and the handle is read straight from the source.
 */
package com.norrevel.util;

class ZipListing extends SourceStringCollection implements FileListing {
	public ZipListing(NativeChild zipItems) {
		super(zipItems);
	}
	@Override
	public NameList listFiles() {
		assert(source instanceof NativeChild);
		return new SourceStringCollection(((NativeChild) source).c());
	}
	@Override
	public NameList listDirs() {
		assert(source instanceof NativeChild);
		return new SourceStringCollection(((NativeChild) source).d());
	}
	@Override
	public int getHandle() {
		return source.handle;
	}
}
