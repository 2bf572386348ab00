/*
 * Orders HistoryItem objects for sorting by file modification time, newest first, with items
 * lacking a file placed after those with one.
 */
package com.norrevel.activity;

import java.util.Comparator;

class FileModifiedComparator implements Comparator {

	final HistoryLoadTask owner;

	FileModifiedComparator(HistoryLoadTask t) {
		owner = t;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByModified((HistoryItem) lhs, (HistoryItem) rhs);
	}

	// Newest files first
	public int compareByModified(HistoryItem item1, HistoryItem item2) {
		// Stays -1, sorting item1 first, when item2 or its file is missing or item1 is newer.
		int result = -1;
		// A missing item1 or file ties with another missing one and otherwise sorts after it, e.g.
		// (null, file) gives 1.
		if (item1 == null || item1.file == null) {
			result = (item2 == null || item2.file == null) ? 0 : 1;
			return result;
		}
		if (item2 != null && item2.file != null) {
			if (item1.file.lastModified() < item2.file.lastModified()) {
				result = 1;
			} else if (item1.file.lastModified() == item2.file.lastModified()) {
				result = 0;
			}
		}
		return result;
	}

}
