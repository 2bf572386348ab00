/*
 * The contract shared by the stub and the proxy; isOnline is the one method that declares no
 * RemoteException.
 */
package com.norrevel.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IBgInfo extends IInterface {
    int analyzeFile(String str) throws RemoteException;

    void flushReports() throws RemoteException;

    boolean isOnline();
}
