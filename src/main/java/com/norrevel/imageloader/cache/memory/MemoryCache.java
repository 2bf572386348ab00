/*
 * Key-value contract for an in-memory cache, covering lookup, removal, listing values and
 * clearing.
 */
package com.norrevel.imageloader.cache.memory;

import java.util.Collection;

public interface MemoryCache {

	boolean put(Object key,Object value);

	Object get(Object key);

	void remove(Object key);

	Collection values();

	void clear();

}
