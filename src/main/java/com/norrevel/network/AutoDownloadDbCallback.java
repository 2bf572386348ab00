/*
 * Receives the database reply to an auto-download cache read and forwards the rows as a final
 * page. It then detaches its holder from DataControlWrapper and removes it from the owner's
 * pending map.
 */
package com.norrevel.network;

import com.norrevel.database.ContactListAdapter;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.OpLog;

import java.util.List;

class AutoDownloadDbCallback extends ContactListAdapter {
	final NetRequest owner;
	final PageLoadCallback callback;
	final ContactListHolder dbCache;
	
	AutoDownloadDbCallback(NetRequest owner, PageLoadCallback callback,ContactListHolder dbCache) {
		this.owner = owner;
		this.callback = callback;
		this.dbCache = dbCache;
	}

	@Override
	public void onContactsTaken(List resultList, int action) {
		// Any action other than 6 is ignored.
		if(action==6){
			OpLog.logDebug("NetBaseRequest", "auto download cached db call back:"+(resultList==null?"null":resultList.size()));
		
			if(callback!=null){
				callback.onPageLoaded(resultList, true);
			}
			// Cleanup runs after the callback returns and uses the holder's hashCode, the key it
			// was stored under.
			DataControlWrapper.getInstance().removeListener(dbCache);
			owner.pendingRequests.remove(dbCache.hashCode());
		}
	}
}
