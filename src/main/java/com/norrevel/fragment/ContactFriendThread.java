/*
 * Background thread that matches the phone's contacts against the fragment's cached friends.
 * Contacts already cached are gathered and posted to the main handler for merging into the
 * adapter. Unknown ones become placeholder friend items of type 1 with an empty avatar, stored in
 * mContactFriends by contact id, and their ids are sent in batches to UserLoginService, with
 * replies going to the fragment's result receiver.
 */
package com.norrevel.fragment;

import android.content.Context;
import android.content.Intent;

import com.norrevel.regist.ContactEntry;
import com.norrevel.regist.ContactsHelper;
import com.norrevel.regist.UserLoginService;

import java.util.ArrayList;
import java.util.List;

class ContactFriendThread
extends Thread {
    final NewFriendFragment fragment;

    ContactFriendThread(NewFriendFragment newFriendFragment) {
        this.fragment = newFriendFragment;
    }

    @Override
    public void run() {
        Context context = this.fragment.getContext();
        // Context is checked before and again after reading contacts, because the fragment can
        // detach while the read runs; a null at either point ends the thread with no lookups sent.
        if (context == null) {
            this.fragment.log.error("requestContactFriend context is null");
            return;
        }
        List list = ContactsHelper.getContacts(context);
        Context currentContext = this.fragment.getContext();
        if (currentContext == null) {
            this.fragment.log.error("requestContactFriend getContacts context is null");
            return;
        }
        ArrayList<FriendItem> cachedFriends = new ArrayList<FriendItem>();
        ArrayList<String> pendingNames = new ArrayList<String>();
        int pendingCount = 0;
        for (int i = 0; i < list.size(); ++i) {
            ContactEntry contact = (ContactEntry) list.get(i);
            FriendItem friendItem = (FriendItem)this.fragment.mCacheFriends.get(contact.id);
            if (friendItem == null) {
                pendingNames.add(contact.id);
                FriendItem newFriend = new FriendItem(contact.id, contact.name, "", 1);
                this.fragment.mContactFriends.put(contact.id, newFriend);
                ++pendingCount;
            } else {
                cachedFriends.add(friendItem);
            }
            // query unknown contacts in batches of 100, flushing the rest at the end
            if (pendingCount == 100 || i == -1 + list.size() && pendingCount > 0) {
                // Example: 250 unknown contacts go out as 100, 100 and then 50 at the last index;
                // if every contact is cached, no request is sent.
                Intent intent = new Intent(currentContext, UserLoginService.class);
                intent.setAction(".query_by_name");
                intent.putExtra("login_cb", this.fragment.mResultReceiver);
                intent.putStringArrayListExtra("param_names", pendingNames);
                currentContext.startService(intent);
                pendingNames = new ArrayList<String>();
                pendingCount = 0;
            }
        }
        if (!cachedFriends.isEmpty()) {
            // The merge is posted to mMainHandler because adapter changes belong on the main
            // thread, not this worker.
            this.fragment.mMainHandler.post(new UpdateFriendListRunnable(this, cachedFriends));
        }
    }
}
