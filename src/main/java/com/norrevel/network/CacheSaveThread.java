/*
 * Background thread that saves the manager's downloadingIds through SettingsStore, locking on that
 * collection while saving so writers that synchronize on it wait.
 */
package com.norrevel.network;

import com.norrevel.BeeApplication;
import com.norrevel.prefs.SettingsStore;

class CacheSaveThread extends Thread {
	final NetVideoManager owner;

	CacheSaveThread(NetVideoManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		final SettingsStore settingsStore = SettingsStore.getInstance(BeeApplication.appContext);
		if(settingsStore!=null&&owner.downloadingIds!=null&&!owner.downloadingIds.isEmpty()){
			synchronized(owner.downloadingIds) {
				settingsStore.savePlayedVideoIds(owner.downloadingIds);
			}
		}
	}
}
