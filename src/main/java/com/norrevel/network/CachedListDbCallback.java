/*
 * Receives the database reply to a cached-list read. It removes its holder from the listener
 * registry and from the owner's pending map, then hands the rows on as a final page.
 */
package com.norrevel.network;

import com.norrevel.database.ContactListAdapter;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.OpLog;

import java.util.List;

class CachedListDbCallback extends ContactListAdapter {
	final NetRequest owner;
	final ContactListHolder dbCache;
	final PageLoadCallback callback;
	
	CachedListDbCallback(NetRequest owner,ContactListHolder dbCache, PageLoadCallback callback) {
		this.owner = owner;
		this.dbCache = dbCache;
		this.callback = callback;
	}

	@Override
	public void onContactsTaken(List resultList, int action) {
		// Only action 4 is handled.
		if(action==4){
			OpLog.logDebug("NetBaseRequest", "cached db call back:"+(resultList==null?"null":resultList.size())+" dbcallback:"+dbCache.hashCode());
			
			// Unlike the auto-download and candidate callbacks, cleanup happens before the
			// callback is invoked.
			DataControlWrapper.getInstance().removeListener(dbCache);
			owner.pendingRequests.remove(dbCache.hashCode());
				
			if(callback!=null){
				callback.onPageLoaded(resultList, true);
			}
		}
	}
}
