/*
 * An indexed, iterable list of names that its holder must close once it is done.
 */
package com.norrevel.util;

public interface NameList extends Iterable<String> {
	public String get(int index);
	public int size();
	public void close();
}
