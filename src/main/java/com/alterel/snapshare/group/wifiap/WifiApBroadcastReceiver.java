/*
 * Handles Wi-Fi broadcasts off the main path for one WifiApManager. A finished scan cancels the
 * manager's discovery. Network state changes move the manager's connection state, but only between
 * connecting and connected and from connected to disconnected. Supplicant, Wi-Fi, hotspot and
 * hotspot-client actions are only logged.
 */
package com.alterel.snapshare.group.wifiap;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.ShareBaseReceiver;

public class WifiApBroadcastReceiver extends ShareBaseReceiver {

	private TagLogger logger = TagLogger.forTag("WifiApBroadcastReceiver");

	/**
	 * Manager whose discovery is cancelled and whose connection state is read and changed here.
	 */
	private WifiApManager apController;

	public WifiApBroadcastReceiver(WifiApManager controller) {
		apController = controller;
	}

	@Override
	public void onPreReceive(Context context, Intent intent) {

	}

	@Override
	public void onBackgroundReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(strAction)) {
			// Scan results themselves are not read; their arrival alone ends discovery.
			apController.cancelDiscovery();
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(strAction)) {
			// Either parcelable extra may be absent; each is logged as "null", and a missing
			// networkInfo counts as not connected below.
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

			StringBuffer strBuffer = new StringBuffer("networkInfo:");
			if (null == networkInfo) {
				strBuffer.append("null");
			} else {
				strBuffer.append(networkInfo.toString());
			}

			// A non-empty BSSID is required before a connecting state is promoted to connected.
			String strAddress = intent.getStringExtra(WifiManager.EXTRA_BSSID);

			WifiInfo info = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

			strBuffer.append(" | wifiInfo:");
			if (null == info) {
				strBuffer.append("null");
			} else {
				strBuffer.append(info.toString());
			}

			logger.debug(strBuffer.toString());

			// states: 1 connecting, 2 disconnected, 3 connected
			int nState = apController.getState();
			// Only a connected manager is demoted; one still connecting keeps its state through
			// this event, and an already disconnected one is left alone.
			if ((null == networkInfo) || (!networkInfo.isAvailable()) || (!networkInfo.isConnectedOrConnecting())) {
				if (3 == nState) {
					apController.setState(2);
				}

			} else {
				// Promotion needs all three conditions; for example, state 1 with isConnected true
				// and a BSSID becomes 3, while the same event with an empty BSSID leaves 1.
				if (1 == nState) {
					if (networkInfo.isConnected() && (!TextUtils.isEmpty(strAddress))) {
						apController.setState(3);
					}
				}
			}

		} else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(strAction)) {
			boolean bClientConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
			logger.debug("bClientConnected:" + bClientConnected);

		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(strAction)) {
			SupplicantState supplicantState = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// ERROR_AUTHENTICATING is only the default, and it is logged whenever the error extra
			// is absent.
			logger.debug("wifi SupplicantState: " + supplicantState + " Error" + intent.getIntExtra
					(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));

		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(strAction)) {
			int previous = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			int now = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

			logger.debug(" wifi previous state: " + previous + " now state: " + now);

		} else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(strAction)) {
			// The hotspot action and its extra are matched as literal strings; a missing extra
			// logs 0.
			int stateCode = intent.getIntExtra("wifi_state", 0);
			logger.debug("wifi ap state:" + stateCode);

		} else if ("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED".equals(strAction)) {
			logger.debug("wifi clients :" + intent.toString());
		}
	}
}
