package com.norrevel.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A NameList over a native name list (a() its size, a(i) a name, b() frees it).
 */
class SourceStringCollection implements NameList {
	final NativeBase source;

	SourceStringCollection(NativeBase source) {
		this.source = source;
	}

	@Override
	public String get(int index) {
		return source.a(index);
	}

	@Override
	public int size() {
		return source.a();
	}

	@Override
	public void close() {
		source.b();
	}

	@Override
	public Iterator<String> iterator() {
		return new Iterator<String>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < size();
			}

			@Override
			public String next() {
				if(!hasNext()) throw new NoSuchElementException();
				return get(next++);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
