/*
 * Wraps the names that File.list returned for one directory and splits them on demand into a file
 * list and a directory list. listFiles and listDirs each hand their list to the caller and clear
 * the field, so the caller closes what it receives and close only releases lists that were never
 * handed out. When neither list exists, loadLists checks isDirectory once per name. Otherwise it
 * builds the missing list by removing the names held in the other one.
 */
package com.norrevel.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DirListing extends ArrayStringCollection implements FileListing {
	private String basePath = null;
	/**
	 * Each split list is null until loadLists builds it. It becomes null again once it is handed
	 * out.
	 */
	private ArrayStringCollection fileList = null;
	private ArrayStringCollection dirList = null;
	public DirListing(String path, String[] names) {
		super(names);
		basePath = path;
		if(TextUtils.isEmpty(basePath)) throw new IllegalArgumentException();
	}
	@Override
	public void close() {
		if(dirList != null) {
			dirList.close();
			dirList = null;
		}
		if(fileList != null) {
			fileList.close();
			fileList = null;
		}
		super.close();
	}
	/**
	 * Returns the cached list if there is one, or builds it first. Either way the field is
	 * cleared, so the next call builds a fresh list. The result is null only when items is null.
	 */
	@Override
	public NameList listFiles() {
		NameList list = null;
		if(fileList != null) {
			list = fileList;
			fileList = null;
		} else {
			loadLists();
			if(fileList != null) {
				list = fileList;
				fileList = null;
			}
		}
		return list;
	}
	@Override
	public NameList listDirs() {
		NameList list = null;
		if(dirList != null) {
			list = dirList;
			dirList = null;
		} else {
			loadLists();
			if(dirList != null) {
				list = dirList;
				dirList = null;
			}
		}
		return list;
	}
	private void loadLists() {
		if(dirList == null) {
			// Neither list built yet: split the names by checking the file system
			if(fileList == null) {
				if(items != null) {
					final List<String> filesList = new ArrayList<String>();
					final List<String> dirsList = new ArrayList<String>();
					for(String el: items) {
						if(new File(basePath, el).isDirectory()) {
							dirsList.add(el);
						} else {
							filesList.add(el);
						}
					}
					fileList = new ArrayStringCollection(filesList.toArray(new String[filesList.size()]));
					dirList = new ArrayStringCollection(dirsList.toArray(new String[dirsList.size()]));
				}
			} else {
				// Reached after listDirs took dirList, so the directories are the names missing
				// from fileList and no file system call is made. For example, items {a, b.txt}
				// with fileList {b.txt} gives dirList {a}.
				if(items != null) {
					if(fileList.items != null && fileList.items.length != 0) {
						final List<String> dirsList = new ArrayList<String>();
						for(String el: items) {
							if(!containsName(fileList.items, el)) {
								dirsList.add(el);
							}
						}
						dirList = new ArrayStringCollection(dirsList.toArray(new String[dirsList.size()]));
					} else {
						// An empty fileList means every name counts as a directory.
						dirList = new ArrayStringCollection(FileOps.copyStrings(items, items.length));
					}
				}
			}
		} else {
			// Mirror case after listFiles took fileList: the files are the names missing from
			// dirList.
			if(fileList == null) {
				if(items != null) {
					if(dirList.items != null && dirList.items.length != 0) {
						final List<String> filesList = new ArrayList<String>();
						for(String el: items) {
							if(!containsName(dirList.items, el)) {
								filesList.add(el);
							}
						}
						fileList = new ArrayStringCollection(filesList.toArray(new String[filesList.size()]));
					} else {
						fileList = new ArrayStringCollection(FileOps.copyStrings(items, items.length));
					}
				}
			}
		}
		return;
	}
	private boolean containsName(String[] names, String value) {
		assert(names != null && value != null);
		boolean result = false;
		for(String name: names) {
			if(name.equals(value)) {
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * A listing from File.list holds no native handle: it reads as 1 while its names are held.
	 */
	@Override
	public int getHandle() {
		return items == null ? 0 : 1;
	}
}
