/*
 * Receives progress as total bytes and percent, then one final result string.
 */
package com.norrevel.network;

public interface TransferListener {

    public void onResult(String result);

    public void onProgress(long totalBytes, int percent);
}
