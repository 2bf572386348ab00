/*
 * Security modes a Wi-Fi configuration can use; NONE means an open network.
 */
package com.alterel.snapshare.group.wifiap;

public enum SecurityType {
	WEP,
	PSK,
	EAP,
	NONE, ; // no password
}
