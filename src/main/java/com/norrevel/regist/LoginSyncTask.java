package com.norrevel.regist;

/**
 * Pool job that applies one FriendSyncRequest. With updateProfile set, it notifies listeners with
 * the first profile and uploads every profile. It then always calls addFbFriends, which acts only
 * when updateProfile is off and syncContacts is on. Null or empty requests are skipped.
 */
class LoginSyncTask implements Runnable {

    final UserAccountManager manager;
    final FriendSyncRequest syncRequest;

    LoginSyncTask(UserAccountManager accountmanager1, FriendSyncRequest friendsyncrequest)
    {
        manager = accountmanager1;
        syncRequest = friendsyncrequest;
    }

    @Override
    public void run() {
        if(syncRequest != null && syncRequest.profiles != null && !syncRequest.profiles.isEmpty()){
            if(syncRequest.updateProfile){
                manager.notifyProfileChanged((LoginProfile)syncRequest.profiles.get(0), syncRequest.syncContacts);
                manager.uploadFriends(syncRequest);
            }
            manager.addFbFriends(syncRequest);
        }
    }
}
