/*
 * Bundles a LinkedList-backed queue with a GroupedMap index, both public, raw-typed and created
 * empty.
 */
package com.norrevel.cache;

import com.alterel.snapshare.util.collection.GroupedMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

class CacheState {
	public Collection queue;
	public Map index;
	
	public CacheState() {
		queue = new LinkedList();
		index = new GroupedMap();
	}
}
