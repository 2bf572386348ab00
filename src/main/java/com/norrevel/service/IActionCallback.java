/*
 * Callback for an action started through IBgCommunication.startAction, reporting progress and
 * completion; a proxy may deliver these calls across processes, hence RemoteException.
 */
package com.norrevel.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IActionCallback extends IInterface {
	public abstract void onActionProgress(int percent) throws RemoteException;

	public abstract void onActionDone() throws RemoteException;
}
