/*
 * Handles the contact list result by unregistering the fragment's database listener, rebuilding
 * the contact info and open-id lists, and filling mCacheFriends from the account cache. It then
 * starts the friend lookups: Facebook friends are requested on the main handler only when a
 * Facebook token exists, and contact friends are requested directly after that.
 */
package com.norrevel.fragment;

import com.norrevel.database.AccountCacheInfoManager;
import com.norrevel.database.ContactListAdapter;
import com.norrevel.database.ContactManager;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.regist.UserAccountManager;

import java.util.List;

class ContactQueryCallback
extends ContactListAdapter {
    final NewFriendFragment fragment;

    ContactQueryCallback(NewFriendFragment newFriendFragment) {
        this.fragment = newFriendFragment;
    }

    @Override
    public void onListRemoved(List list) {
        // Removed before the context check, so an early return still leaves the listener
        // unregistered.
        DataControlWrapper.getInstance().removeListener(this.fragment.mDatabaseCallback);
        if (this.fragment.getContext() == null) {
            this.fragment.log.error("onContactResult, context is null");
            return;
        }
        if (list != null) {
            this.fragment.mContactInfoList.clear();
            this.fragment.mContactOpenIds.clear();
            for (ContactManager.ContactInfo contactInfo : (List<ContactManager.ContactInfo>) list) {
                if (contactInfo.contactType == 3) continue;
                this.fragment.mContactOpenIds.add(contactInfo.deviceAddress);
                this.fragment.mContactInfoList.add(contactInfo);
            }
        }
        for (AccountCacheInfoManager.AccountCacheInfo accountCacheInfo : (List<AccountCacheInfoManager.AccountCacheInfo>) DataControlWrapper.getInstance().getAccountCacheInfo()) {
            FriendItem friendItem = new FriendItem(accountCacheInfo.openId, accountCacheInfo.nickname, accountCacheInfo.avatar, accountCacheInfo.type);
            friendItem.status = this.fragment.getFollowStatus(friendItem.userId);
            // Cached friends are keyed by account rather than openId, and each takes its follow
            // status from the fragment.
            this.fragment.mCacheFriends.put(accountCacheInfo.account, friendItem);
        }
        if (UserAccountManager.getInstance().hasFbToken()) {
            this.fragment.mMainHandler.post(new RequestFacebookFriendsRunnable(this));
        }
        this.fragment.requestContactFriend();
    }
}
