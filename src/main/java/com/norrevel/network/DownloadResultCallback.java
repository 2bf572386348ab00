/*
 * Receives the integer outcome of a download start attempt.
 */
package com.norrevel.network;

public interface DownloadResultCallback {
	void onDownloadResult(int result);
}
