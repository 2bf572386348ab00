/*
 * Runs on the moment fragment's handler with the contact list result. It rebuilds userIdList from
 * the contacts' device addresses and stores the full list as userInfoList. It then adds this
 * device's nickname if absent and requests data with the timestamp and page size carried by the
 * query callback. A null list does nothing.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactManager;
import com.norrevel.regist.UserAccountManager;

import java.util.List;

class UserListPostTask
implements Runnable {
    final UserListQueryCallback queryCallback;
    final List allContactList;

    UserListPostTask(UserListQueryCallback userListQueryCallback, List list) {
        this.queryCallback = userListQueryCallback;
        this.allContactList = list;
    }

    @Override
    public void run() {
        if (this.allContactList != null) {
            this.queryCallback.fragment.userIdList.clear();
            // Type-3 contacts are left out of userIdList, but userInfoList still keeps them
            // because it receives the unfiltered list.
            for (ContactManager.ContactInfo contactInfo : (List<ContactManager.ContactInfo>) this.allContactList) {
                if (contactInfo.contactType == 3) continue;
                this.queryCallback.fragment.userIdList.add(contactInfo.deviceAddress);
            }
            this.queryCallback.fragment.userInfoList = this.allContactList;
            String deviceNick = UserAccountManager.getInstance().getDeviceNick();
            if (!this.queryCallback.fragment.userIdList.contains(deviceNick)) {
                this.queryCallback.fragment.userIdList.add(deviceNick);
            }
            if (this.queryCallback.fragment.userIdList == null || this.queryCallback.fragment.userIdList.isEmpty()) {
                this.queryCallback.fragment.mHandler.post(new NoFriendRunnable(this));
            } else {
                this.queryCallback.fragment.requestData(this.queryCallback.timestamp, this.queryCallback.pageSize);
            }
        }
    }
}
