package com.norrevel.service;

import android.os.IInterface;

import java.util.List;

/**
 * 文件传送服务。
 * 
 * 操作传输服务，比如：发送文件、取消文件传输。
 * 
 */
public interface IBgCommunication extends IInterface {

	/**
	 * Initialize a transfer service with the callback.
	 * 
	 * @param callback
	 *            The callback to receive events.
	 */
	public void init2(IPeerCallback callback);

	/**
	 * Start to search peers of a group type.
	 * 
	 * @param interval
	 *            How long the search will last. In millisecond.
	 */
	public void startPeerSearch(int interval, int groupType);

	/**
	 * Stop to search peers.
	 */
	public void stopSearch(int groupType);

	/**
	 * Connect to a peer.
	 * 
	 * @param peer
	 *            The peer to connect.
	 */
	public void connectPeer(Peer peer);

	/**
	 * Disconnect with a peer.
	 * 
	 * @param peer
	 *            The peer to disconnect.
	 */
	public void disconnectPeer(Peer peer);

	/**
	 * Start to send the files to the device.
	 * 
	 * @param peers
	 *            The peers to receive the files.
	 * @param filePaths
	 *            The file paths to send.
	 */
	public void sendFiles(List peers, List filePaths);

	/**
	 * Cancel a transmission.
	 * 
	 * @param id
	 *            The id of the transmission.
	 */
	public void cancelTransfer(int id);

	/**
	 * Stop all the activity.
	 */
	public void stopAll();

	/**
	 * Send a message to a peer.
	 * 
	 * @param peer
	 *            The peer who will receive the message.
	 * @param csdTransId
	 *            The specific id for the message.
	 * @param content
	 *            The content of the message.
	 */
	public void sendMessage(Peer peer, int csdTransId,
			String content);

	/**
	 * Mapped to transaction code 5. The service implementation does nothing.
	 */
	public void unused();

	/**
	 * The service implementation always throws RuntimeException.
	 */
	public void setEnabled(boolean enable);

	/**
	 * Disconnect a peer.
	 * 
	 * @param peer
	 *            The peer to disconnect.
	 */
	public void removePeer(Peer peer);

	/**
	 * Start to search peers.
	 * 
	 * @param interval
	 *            How long the search will last. In millisecond.
	 */
	public void startSearch(int interval);

	/**
	 * Start all the activity.
	 */
	public void startAll();

	/**
	 * Release the resources for the service.
	 */
	public void release();

	/**
	 * Remove all the peers whose id in the param.
	 * 
	 * @param ids
	 *            The id of the peers to be removed.
	 */
	public void removePeers(int[] ids);

	/**
	 * Start an action of the peers.
	 * 
	 * @param callback
	 *            The callback to receive the events for the action.
	 * @param immediately
	 */
	public void startAction(IActionCallback callback, boolean immediately);

	/**
	 * Start an action of the peers.
	 * 
	 * @param immediately
	 */
	public void startAction(boolean immediately);

	/**
	 * Cancel the searching for a group of peers.
	 * 
	 * @param groupType
	 */
	public void cancelSearch(int groupType);

	/**
	 * Close the service.
	 */
	public void close();
}
