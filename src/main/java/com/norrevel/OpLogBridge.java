/*
 * Listener registered with ShareContext. It forwards each added or removed entry to OpLog.logDebug
 * with the key as the tag, so both events are logged the same way.
 */
package com.norrevel;

import com.alterel.snapshare.util.OnEntryListener;
import com.norrevel.util.OpLog;

class OpLogBridge implements OnEntryListener {

    final BeeApplication app;

    OpLogBridge(BeeApplication app) {
        this.app = app;
    }

	@Override
	public void onEntryAdded(String key, String value) {
        OpLog.logDebug(key, value);
	}
	
	@Override
	public void onEntryRemoved(String key, String value) {
        OpLog.logDebug(key, value);
	}

}
