/*
 * Listens for Wi-Fi broadcasts on behalf of WifiApManager and moves the service state that the
 * manager holds. Scan results are forwarded straight to the manager. Network-state changes enter
 * state 3 only from state 1, when a connected network reports WifiInfo and a BSSID. On loss of the
 * network, state 3 drops back to 2 and handleDisconnected is called. Supplicant and Wi-Fi
 * enable-state changes are only logged.
 */
package com.norrevel.service.wifiap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.norrevel.Logger;

public class WifiApBroadcastReceiver extends BroadcastReceiver {
    private WifiApManager wifiApManager;
    public static final String tag = WifiApBroadcastReceiver.class.getSimpleName();

    public WifiApBroadcastReceiver(WifiApManager wifiManager) {
        this.wifiApManager = wifiManager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(tag, "===>onReceive():action=" + action);

        if ((WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) == action) {
            wifiApManager.onScanResultsAvailable();
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
            // The extra may be missing; the check below treats a null NetworkInfo as disconnected.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if(networkInfo != null) {
                Logger.log(tag, networkInfo.toString());
            }
            
            String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
            WifiInfo  wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            if(networkInfo != null && networkInfo.isConnected() == true && wifiInfo != null) {
                Logger.log(tag, wifiInfo.toString());
            }

            int nWifiServiceState = wifiApManager.getWifiServiceState();
            if(networkInfo == null || networkInfo.isAvailable() == false || networkInfo.isConnectedOrConnecting() == false) {
                // Only state 3 reacts to a disconnect; any other state is left unchanged.
                if (nWifiServiceState == 3) {
                    // Reset the wifi service state from 3 to 2
                    wifiApManager.setWifiServiceState(2);
                    
                    // The state is set to 2 first, so handleDisconnected runs with the new state
                    // already in place.
                    wifiApManager.handleDisconnected();
                }
            } else if(nWifiServiceState == 1 && networkInfo.isConnected() == true && wifiInfo != null) {
                if(TextUtils.isEmpty(bssid) == false) {
                    // This is connected successfully.
                    wifiApManager.setWifiServiceState(3);
                }
            }
        } else if ((WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) == action) {
            boolean bClientConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
            Logger.log(tag, "bClientConnected:" + bClientConnected);
        } else if ((WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) == action) {
            // If the error extra is missing, the log shows 1 as the error.
            SupplicantState sstate = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            Logger.log( tag
                    + " wifi SupplicantState: "
                    + sstate
                    + " Error"
                    + intent.getIntExtra(
                            WifiManager.EXTRA_SUPPLICANT_ERROR, 1));

        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Missing extras are logged as WIFI_STATE_UNKNOWN.
            Logger.log( tag
                    + " wifi previous state: "
                    + intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN)
                    + " now state: "
                    + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
        }
        
        Logger.log(tag, "<===onReceive()");
    }
}
