/*
 * Implements the ShareBridge that BeeApplication gives to ShareContext, answering the sharing
 * library's queries from app data. Identity values come from UserAccountManager and history saves
 * go through FileHistoryDao. Contact lookup uses DataControlWrapper, and peer activity is reported
 * through ActiveReporter.
 */
package com.norrevel;

import com.alterel.snapshare.ShareBridge;
import com.alterel.snapshare.bean.ContactBean;
import com.alterel.snapshare.bean.Peer;
import com.norrevel.database.ContactManager;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.FileHistoryDao;
import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.regist.UserAccountManager;

class SnapShareCallback implements ShareBridge {

    final BeeApplication app;

    SnapShareCallback(BeeApplication app) {
        this.app = app;
    }

	/**
	 * Each getter returns an UserAccountManager value. The device name is the active token, the local
	 * id is the display name, and the local IP is the display identity.
	 */
	@Override
	public String getDeviceName() {
		return UserAccountManager.getInstance().getActiveToken();
	}
	
	@Override
	public String getLocalId() {
		return UserAccountManager.getInstance().getDisplayName();
	}
	
	@Override
	public String getLocalIp() {
		return UserAccountManager.getInstance().getDisplayIdentity();
	}
	
	@Override
	public boolean saveHistory(ContactBean contact) {
		// Returns whatever insertFileHistory reports as the outcome of the save.
		return FileHistoryDao.getInstance().insertFileHistory(contact);
	}
	
	@Override
	public Peer findPeer(String token) {
		ContactManager.ContactInfo ci = DataControlWrapper.getInstance().getContactInfo(token);
		// An unknown token gives null rather than an empty Peer.
		if (ci == null) {
			return null;
		}
		
		// A new Peer is built on each call, filled from the contact record's name, icon index,
		// registration id, device address and alias.
		Peer peer = new Peer();
		peer.setName(ci.name);
		peer.setIcon(ci.iconIndex);
		peer.setGcmId(ci.regId);
		peer.setDeviceAddress(ci.deviceAddress);
		peer.setAlias(ci.peerAlias);
		
		return peer;
	}
	
    @Override
    public void recordPeer(String token, String regId, boolean active) {
		// The flag only picks which ActiveReporter method receives the same token and regId.
		if (active) {
			ActiveReporter.getInstance().markActive(token, regId);
		} else {
	        ActiveReporter.getInstance().markInactive(token, regId);
		}
    }

}
