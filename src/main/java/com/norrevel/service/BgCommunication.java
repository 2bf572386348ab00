/*
 * Bound service whose onBind returns a LocalBinder; that binder and the BgCommunicationImp are
 * both built with this service when it is constructed.
 */
package com.norrevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 文件传送服务。
 * 
 * 操作传输服务，比如：发送文件、取消文件传输。
 * 
 */
public class BgCommunication extends Service {

	/**
	 * Shared with BgCommunication$BgCommunicationImp, which sets it in init2, clears it in release
	 * and checks it for null before forwarding.
	 */
	PeerCommunication peerCallbackHolder;

	private final BgCommunication$BgCommunicationImp communicationImp = new BgCommunication$BgCommunicationImp(this);
	private final BgCommunication$LocalBinder localBinder = new BgCommunication$LocalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	public BgCommunication$BgCommunicationImp getCommunicationImp() {
		return communicationImp;
	}
}
