/*
 * Advertises and finds peers with Android network service discovery on the _http._tcp type.
 * startHosting registers a service on a fixed port, named "#CM" plus the local user name, and
 * stopHosting withdraws it. discoverPeers first replays the cached peers to the event listener and
 * then starts browsing; stopDiscoveringPeers stops browsing and empties that cache. disconnect
 * runs both teardown steps, and connectToPeer reports only the local peer and an unsuccessful
 * connect result.
 */
package com.alterel.snapshare.group.nsd;

import android.annotation.TargetApi;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.group.GroupListener;
import com.alterel.snapshare.group.PeerGroup;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.runtime.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Needs API 16, the level at which NsdManager became available.
 */
@TargetApi(16)
public class NsdPeerGroup extends PeerGroup {

	TagLogger logger;

	NsdManager nsdManager;

	NsdManager.DiscoveryListener discoveryListener;

	NsdManager.RegistrationListener registrationListener;

	/**
	 * Peer cache whose values discoverPeers replays before each new scan; stopDiscoveringPeers
	 * empties it.
	 */
	private HashMap peers = new HashMap();

	/**
	 * Set true before registration is tried; cleared when registration throws or when stopHosting
	 * runs.
	 */
	private boolean hosting;


	/*****************
	 * Life Circle Section
	 *****************/

	@Override
	public void pause(int channel) {
	}


	/**
	 * Passes a null event listener and sets no other fields. logger, nsdManager and both NSD
	 * listeners must be assigned before any method runs, or calls throw NullPointerException.
	 */
	protected NsdPeerGroup() {
		super(null);
	}


	/*****************
	 * General Operate Section
	 *****************/

	@Override
	public boolean isHosting() {
		return hosting;
	}

	public void startHosting() {
		logger.info("turnOnHost");

		// Set before registering, so isHosting is already true while the asynchronous registration
		// is pending; the catch block turns it back off.
		hosting = true;

		NsdServiceInfo service = new NsdServiceInfo();

		service.setPort(31428);
		// With a user name of Ann, the advertised name is "#CMAnn".
		service.setServiceName("#CM" + SnapShareSettings.getInstance().getMyName());
		service.setServiceType("_http._tcp");

		try {
			// NsdManager reports registration results later through registrationListener; only a
			// synchronous throw reaches this catch.
			nsdManager.registerService(service, NsdManager.PROTOCOL_DNS_SD, registrationListener);
		} catch (Exception e) {
			logger.info("registerService error " + e.getMessage());
			hosting = false;
			// After hosting is cleared, the failure is passed to the event listener as state code
			// 53.
			listener.onStateChanged(groupType, 53);
		}
	}

	public void stopHosting() {
		logger.info("turnOffHost");

		hosting = false;

		try {
			// Unregistering a listener that was never registered throws in NsdManager; the
			// exception is only logged, so disconnect can call this in any state.
			nsdManager.unregisterService(registrationListener);
		} catch (Exception e) {
			logger.info("unregisterService error " + e.getMessage());
		}
	}

	@Override
	public void discoverPeers(GroupListener callback) {
		logger.info("discoverPeers");

		// Cached peers go out before the scan starts, so the listener sees earlier results at
		// once; isNsdAction is false for this replay.
		if (!peers.isEmpty()) {
			listener.onPeersChanged(groupType, new ArrayList(peers.values()), false);
		}

		try {
			// Results arrive through discoveryListener; if discovery is already running on that
			// listener, the throw is only logged.
			nsdManager.discoverServices("_http._tcp", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
		} catch (Exception e) {
			logger.info("discoverServices error " + e.getMessage());
		}
	}

	@Override
	public void stopDiscoveringPeers(GroupListener callback) {
		logger.info("stopDiscoveringPeers");

		try {
			nsdManager.stopServiceDiscovery(discoveryListener);
		} catch (Exception e) {
			logger.info("stopDiscovery error " + e.getMessage());
		}
		// The cache is cleared even when stopping failed, so the next discoverPeers has nothing to
		// replay.
		peers.clear();
	}

	@Override
	public void connectToPeer(Peer target, GroupListener callback) {
		logger.info("connectToPeer");
		// The target is never contacted: the listener gets a one-item list holding the local peer
		// with isNsdAction true, then a false connect result for target's IP, so target must be
		// non-null.
		List list = new ArrayList();
		list.add(getLocalPeer());

		listener.onPeersChanged(groupType, list, true);

		listener.onConnectResult(groupType, false, target.getIp());
	}

	@Override
	public void disconnect() {
		logger.info("disconnect");
		// Registration is withdrawn first, then discovery stops and the cache clears;
		// stopDiscoveringPeers ignores its argument, so null is passed.
		stopHosting();
		stopDiscoveringPeers(null);
	}

	@Override
	public Peer getLocalPeer() {
		// Builds a new Peer on every call from the current Wi-Fi addresses, device model, settings
		// and stat endpoints; nothing is cached.
		Peer peer = new Peer();
		peer.groupType = groupType;
		peer.setLocal(true);
		peer.setDeviceAddress(SnapShareUtils.getWifiMacAddress());
		peer.setIp(SnapShareUtils.getWifiIpAddress());
		// When Wi-Fi has no IP (null or empty), ip falls back to the literal "MYSELF", so it is
		// never empty.
		if (TextUtils.isEmpty(peer.ip)) {
			peer.ip = "MYSELF";
		}
		peer.setModel(DeviceInfo.getModel());
		peer.setGcmId(BaseStat.getInstance().getReportPath());
		peer.setPrimaryUrl(BaseStat.getInstance().getPrimaryUrl());
		peer.setBackupUrl(BaseStat.getInstance().getBackupUrl());
		peer.setName(SnapShareSettings.getInstance().getMyName());
		peer.setIcon(SnapShareSettings.getInstance().getIconId());
		peer.setVersion(SnapShareUtils.getVersionCode());
		return peer;
	}

	@Override
	public void resume() {

	}
}
