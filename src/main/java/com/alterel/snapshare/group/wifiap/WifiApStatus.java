package com.alterel.snapshare.group.wifiap;

import com.alterel.snapshare.util.ShareConfig;

/**
 * Status codes for module 5, each built by ShareConfig.encodeCode from the module and a sub-code.
 */
public class WifiApStatus {

	// module 5 is the wifi ap module
	public static final int CODE_0 = ShareConfig.encodeCode(5, 0);
	public static final int CODE_1 = ShareConfig.encodeCode(5, 1);
	public static final int CODE_2 = ShareConfig.encodeCode(5, 2);
	public static final int CODE_3 = ShareConfig.encodeCode(5, 3);
	public static final int CODE_11 = ShareConfig.encodeCode(5, 11);
	public static final int CODE_12 = ShareConfig.encodeCode(5, 12);
	public static final int CODE_13 = ShareConfig.encodeCode(5, 13);
	public static final int CODE_14 = ShareConfig.encodeCode(5, 14);
	public static final int CODE_15 = ShareConfig.encodeCode(5, 15);
	public static final int CODE_16 = ShareConfig.encodeCode(5, 16);
	public static final int CODE_17 = ShareConfig.encodeCode(5, 17);
	public static final int CODE_18 = ShareConfig.encodeCode(5, 18);
	public static final int CODE_19 = ShareConfig.encodeCode(5, 19);
	public static final int CODE_20 = ShareConfig.encodeCode(5, 20);
	public static final int CODE_31 = ShareConfig.encodeCode(5, 31);
	public static final int CODE_32 = ShareConfig.encodeCode(5, 32);
	public static final int CODE_35 = ShareConfig.encodeCode(5, 35);
	public static final int CODE_36 = ShareConfig.encodeCode(5, 36);
	public static final int CODE_37 = ShareConfig.encodeCode(5, 37);
	public static final int CODE_38 = ShareConfig.encodeCode(5, 38);
	public static final int CODE_39 = ShareConfig.encodeCode(5, 39);

	/**
	 * Only CODE_0 matches. Every other module-5 code here returns false.
	 */
	public static boolean matchesCode(int nCode) {
		return nCode == CODE_0;
	}
}
