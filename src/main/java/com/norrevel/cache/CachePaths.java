/*
 * Returns the storage path normalized by FileCopier.toDirPath, or null when FileCopier reports
 * storage unavailable.
 */
package com.norrevel.cache;

import com.norrevel.AppUtil;
import com.norrevel.base.util.storage.FileCopier;

public class CachePaths {

	public static String getCacheDir() {
		if (!FileCopier.isAvailable()) {
			return null;
		}
		return FileCopier.toDirPath(AppUtil.getStoragePath());
	}

}
