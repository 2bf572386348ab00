/*
 * Carries a timestamp and page size through a contact list query. When the list arrives, it posts
 * a UserListPostTask to the moment fragment's handler, which continues the data request with those
 * values.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactListAdapter;

import java.util.List;

class UserListQueryCallback
extends ContactListAdapter {
    final MomentFragment fragment;
    final int pageSize;
    final long timestamp;

    UserListQueryCallback(MomentFragment momentFragment, long timestamp, int pageSize) {
        this.fragment = momentFragment;
        this.timestamp = timestamp;
        this.pageSize = pageSize;
    }

    @Override
    public void onListRemoved(List list) {
        this.fragment.mHandler.post(new UserListPostTask(this, list));
    }
}
