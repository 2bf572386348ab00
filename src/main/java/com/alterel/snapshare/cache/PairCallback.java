package com.alterel.snapshare.cache;

/**
 * Receives one result as two strings, type first, then file.
 */
public interface PairCallback {
	void onResult(String type, String file);
}
