/*
 * Main-thread step that merges the cached friends found by the contact thread into the new-friend
 * fragment's adapter.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class UpdateFriendListRunnable
implements Runnable {
    final ContactFriendThread thread;
    final ArrayList list;

    UpdateFriendListRunnable(ContactFriendThread contactFriendThread, ArrayList arrayList) {
        this.thread = contactFriendThread;
        this.list = arrayList;
    }

    @Override
    public void run() {
        this.thread.fragment.mAdapter.mergeFriends(this.list);
    }
}
