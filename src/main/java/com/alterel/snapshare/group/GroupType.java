/*
 * Lists the kinds of peer group and maps ordinals or names back to constants.
 */
package com.alterel.snapshare.group;

public enum GroupType {

	GROUP_TYPE_NOT_SUPPORTED,

	GROUP_TYPE_ALL,

	GROUP_TYPE_WIFI_DIRECT,

	GROUP_TYPE_VIRTUAL,

	GROUP_TYPE_WIFIAP,

	GROUP_TYPE_ZERO_BANDWIDTH,

	GROUP_TYPE_HELLO,

	GROUP_TYPE_NSD,;

	/**
	 * Ordinal 0 and out-of-range values both give GROUP_TYPE_NOT_SUPPORTED; for example, 3 gives
	 * GROUP_TYPE_VIRTUAL and 8 falls back.
	 */
	public static GroupType fromOrdinal(int ordinal) {
		return (ordinal > 0 && ordinal < GroupType.values().length) ? GroupType.values()[ordinal]
				: GROUP_TYPE_NOT_SUPPORTED;
	}

	/**
	 * Matches constant names without regard to case; an unknown or null name returns null, not
	 * GROUP_TYPE_NOT_SUPPORTED.
	 */
	public static GroupType fromName(String name) {
		for (GroupType item : GroupType.values()) {
			if (item.toString().equalsIgnoreCase(name)) {
				return item;
			}
		}

		return null;
	}

}
