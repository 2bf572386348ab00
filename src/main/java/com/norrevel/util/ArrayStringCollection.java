package com.norrevel.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * A NameList over an array of names; close drops the array.
 */
class ArrayStringCollection implements NameList {
	String[] items;

	ArrayStringCollection(String[] items) {
		this.items = items;
	}

	@Override
	public String get(int index) {
		return items[index];
	}

	@Override
	public int size() {
		return items == null ? 0 : items.length;
	}

	@Override
	public void close() {
		items = null;
	}

	@Override
	public Iterator<String> iterator() {
		return items == null ? Collections.<String>emptyList().iterator() : Arrays.asList(items).iterator();
	}
}
