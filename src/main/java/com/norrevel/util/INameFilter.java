package com.norrevel.util;

/**
 * Chooses which names of a directory a listing keeps.
 */
public interface INameFilter {
	boolean accept(String dir, String name, boolean isDir);
}
