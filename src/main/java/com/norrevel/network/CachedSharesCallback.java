/*
 * Receives the cached share list that ShareRequester.loadCachedShares asked the database layer
 * for, then forwards the rows to the share listener flagged as cache data. The holder must already
 * be registered both with DataControlWrapper and in owner.pendingRequests under its hashCode,
 * because this callback undoes both registrations.
 */
package com.norrevel.network;

import com.norrevel.database.ContactListAdapter;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.util.OpLog;

import java.util.List;

class CachedSharesCallback extends ContactListAdapter {

    final ShareRequester owner;
    final ContactListHolder dbQuery;
    final ShareListListener callback;
    final long requestTime;

    CachedSharesCallback(ShareRequester owner, ContactListHolder dbQuery,
                         ShareListListener callback, long requestTime) {
        super();
        this.owner = owner;
        this.dbQuery = dbQuery;
        this.callback = callback;
        this.requestTime = requestTime;
    }

    @Override
    public void onListAdded(List data) {
        //call listener
        OpLog.logDebug("share:request", "cached db call back:" + (data == null ? "null" : data.size()) + " dbcallback:" + dbQuery.hashCode());
        // Unregistering first stops this one-off holder from getting further list callbacks; the
        // pending map is cleared with the same hashCode key that loadCachedShares stored.
        DataControlWrapper.getInstance().removeListener(dbQuery);
        owner.pendingRequests.remove(dbQuery.hashCode());
        if (callback != null) {
            callback.onShares(data, requestTime, true);
        }
    }
}
