/*
 * Receives a single video file update.
 */
package com.norrevel.network;

public interface VideoFileCallback {

	void onVideoFile(NetVideoFile videoFile);
}
