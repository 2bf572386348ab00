/*
 * Status codes for the Wi-Fi hotspot code, each computed once at class initialization by
 * ShareConfig.encodeCode from module number 5 and a sub-code. matchesCode compares a code only
 * against SUCCESS.
 */
package com.alterel.snapshare.group.wifiap;

import com.alterel.snapshare.util.ShareConfig;

public class WifiApStatus {

	// module 5 is the wifi ap module
	public static final int SUCCESS = ShareConfig.encodeCode(5, 0);
	/**
	 * Sub-codes used are 0 to 3, 11 to 20, 31, 32 and 35 to 39; numbers in the gaps, such as 4 to
	 * 10 and 33 to 34, have no constant here.
	 */
	public static final int NO_GROUP_SERVER = ShareConfig.encodeCode(5, 1);
	public static final int EMPTY_SSID = ShareConfig.encodeCode(5, 2);
	public static final int HOTSPOT_API_UNAVAILABLE = ShareConfig.encodeCode(5, 3);
	public static final int CODE_11 = ShareConfig.encodeCode(5, 11);
	public static final int NETWORK_SETUP_FAILED = ShareConfig.encodeCode(5, 12);
	public static final int CONNECT_INIT_FAILED = ShareConfig.encodeCode(5, 13);
	public static final int ENABLE_NETWORK_FAILED = ShareConfig.encodeCode(5, 14);
	public static final int SAVE_CONFIGURATION_FAILED = ShareConfig.encodeCode(5, 15);
	public static final int SCAN_RESULT_NOT_FOUND = ShareConfig.encodeCode(5, 16);
	public static final int IP_ADDRESS_MISSING = ShareConfig.encodeCode(5, 17);
	public static final int CODE_18 = ShareConfig.encodeCode(5, 18);
	public static final int CONNECT_TIMEOUT = ShareConfig.encodeCode(5, 19);
	public static final int CONNECT_CANCELLED = ShareConfig.encodeCode(5, 20);
	/**
	 * The exact int values depend on encodeCode's formula, so compare against these constants
	 * rather than raw numbers.
	 */
	public static final int DISABLE_HOTSPOT_TIMEOUT = ShareConfig.encodeCode(5, 31);
	public static final int DISABLE_WIFI_TIMEOUT = ShareConfig.encodeCode(5, 32);
	public static final int SET_HOTSPOT_ENABLED_FAILED = ShareConfig.encodeCode(5, 35);
	public static final int TOGGLE_HOTSPOT_TIMEOUT = ShareConfig.encodeCode(5, 36);
	public static final int SET_HOTSPOT_CONFIG_FAILED = ShareConfig.encodeCode(5, 37);
	public static final int CODE_38 = ShareConfig.encodeCode(5, 38);
	public static final int HOTSPOT_CANCELLED = ShareConfig.encodeCode(5, 39);

	/**
	 * Only SUCCESS matches. Every other module-5 code here returns false.
	 */
	public static boolean matchesCode(int nCode) {
		return nCode == SUCCESS;
	}
}
