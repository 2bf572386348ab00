/*
 * Abstract base for one kind of peer group: subclasses supply hosting, discovery, connection and
 * pause/resume, and report through the GroupEventListener passed to the constructor.
 */
package com.alterel.snapshare.group;

import com.alterel.snapshare.bean.Peer;

public abstract class PeerGroup {

	/**
	 * Defaults to not supported; subclasses pass it back as the group argument of listener events.
	 */
	public GroupType groupType = GroupType.GROUP_TYPE_NOT_SUPPORTED;

	/**
	 * Only read here, through isActive; subclasses are left to set it.
	 */
	protected boolean active = false;

	public GroupEventListener listener = null;

	public PeerGroup(GroupEventListener listener) {
		super();
		this.listener = listener;
	}

	public abstract void pause(int channel);

	public abstract boolean isHosting();

	public abstract void discoverPeers(GroupListener listener);

	public abstract void stopDiscoveringPeers(GroupListener listener);

	public abstract void connectToPeer(Peer peer, GroupListener listener);

	public abstract void disconnect();

	public abstract Peer getLocalPeer();

	public boolean isActive() {
		return active;
	}

	public abstract void resume();
}
