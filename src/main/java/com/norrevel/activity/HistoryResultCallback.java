/*
 * Merges loaded online history, when a list arrives, with the activity's offline history for the
 * current user and passes the combined list to the activity.
 */
package com.norrevel.activity;

import com.norrevel.database.ContactListAdapter;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

class HistoryResultCallback extends ContactListAdapter
{
    final TransferActivity activity;

    HistoryResultCallback(final TransferActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onContactsLoaded(final List list)
    {
        OpLog.logDebug("AcountInfo", "onHistoryResult hehehe");
        final ArrayList<TransferFileInfo> history = new ArrayList<TransferFileInfo>();
        // A null list only skips the online part; offline entries are still appended, always after
        // any online ones.
        if (list != null)
        {
            history.addAll(activity.coverOnlineHistory(list));
        }
        history.addAll(activity.getOfflineHistory(activity.userId));
        activity.onOnandOffLineHistoryAdded((List<TransferFileInfo>) history);
    }
}
