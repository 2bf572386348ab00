/*
 * Callbacks through which a peer group reports state codes, peer list updates and connect results.
 */
package com.alterel.snapshare.group;

import java.util.List;

public interface GroupEventListener {

	void onStateChanged(GroupType group, int state);

	void onPeersChanged(GroupType group, List peersList, boolean isNsdAction);

	void onConnectResult(GroupType group, boolean success, String address);

}
