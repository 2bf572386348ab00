/*
 * Runnable that replaces the activity's items with the given list and updates the empty view. When
 * an offline target id is set and the network is connected, it then appends a type 10 notice about
 * offline sending. Finally it notifies the adapter and scrolls to the last row.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;

import java.util.List;

class TransferListRefresher implements Runnable
{
    final TransferActivity activity;
    final List items;

    TransferListRefresher(final TransferActivity activity, final List items)
    {
        this.activity = activity;
        this.items = items;
    }

    public void run()
    {
        // The existing list object is cleared and refilled instead of replaced, so the adapter,
        // which reads activity.items, keeps seeing the same list.
        if (activity.items != null)
        {
            activity.items.clear();
            activity.items.addAll(this.items);
        }
        // updateEmptyView runs before the notice is appended, so it sees only the copied items.
        activity.updateEmptyView();
        if (!TextUtils.isEmpty(activity.offlineTargetId) && SnapShareUtils.isNetworkConnected(BeeApplication.getInstance()))
        {
            final TransferFileInfo transferItem = new TransferFileInfo();
            transferItem.type = 10;
            transferItem.remark = activity.getString(R.string.transfer_offline_send_toast);
            activity.items.add(transferItem);
        }
        activity.adapter.notifyDataSetChanged();
        // The scroll places the last row 100 dp from the top of the list.
        activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0f));
    }
}
