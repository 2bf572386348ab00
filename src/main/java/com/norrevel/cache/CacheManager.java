/*
 * Keeps one lazily created, process-wide instance that prepares a cache directory; dir stays null
 * until prepare runs, and any exception during cleanup is swallowed, ending the scan early.
 */
package com.norrevel.cache;

import com.norrevel.base.util.storage.FileCopier;

import java.io.File;

public class CacheManager {
	
	private String dir;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	// Creates the directory and removes leftover .tmp files and files older than two days.
	public void prepare(String dir) {
		this.dir = FileCopier.toDirPath(dir);
		new File(this.dir).mkdirs();
		try {
			// Two days is 172,800,000 ms, which still fits in int arithmetic before it is widened
			// to long.
			long older = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2;
			File[] files = new File(this.dir).listFiles();
			if (files != null) {
				for (File f: files) {
					if (f.getName().endsWith(".tmp")) {
						f.delete();
					} else if (f.lastModified() < older) {
						f.delete();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	
	private static CacheManager instance;
}
