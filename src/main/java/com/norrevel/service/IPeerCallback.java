/*
 * Events delivered to the callback given to the communication service: peers added, found or lost,
 * errors, status and enablement changes, progress, received files and transfer updates. Each
 * method throws RemoteException because a proxy may deliver it across processes.
 */
package com.norrevel.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IPeerCallback extends IInterface {
	
	public abstract void onPeerAdded(int csdTransId) throws RemoteException;

	public abstract void onPeersFound(List peers) throws RemoteException;

	public abstract void onPeersLost(List peers) throws RemoteException;

	public abstract void onError(int id) throws RemoteException;

	public abstract void onStatusChanged(int status) throws RemoteException;

	public abstract void onEnabledChanged(boolean enabled) throws RemoteException;

	public abstract void onProgress(int maxProgress, int currentProgress) throws RemoteException;

	public abstract void onSharedFilesReceived(List fileInfo) throws RemoteException;

	public abstract void onTransferUpdate(int percent, int transId, int status) throws RemoteException;
	
}
