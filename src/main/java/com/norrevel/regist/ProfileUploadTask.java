package com.norrevel.regist;

import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;

/**
 * Brings the account server's copy of the user's own profile up to the local one: a nickname that
 * differs and a missing avatar are uploaded.
 */
class ProfileUploadTask implements Runnable {

    final UserAccountManager account;
    final LoginProfile profile;
    final FriendSyncRequest request;

    ProfileUploadTask(UserAccountManager account, LoginProfile profile, FriendSyncRequest request) {
        this.account = account;
        this.profile = profile;
        this.request = request;
    }

    @Override
    public void run() {
        if (profile == null || !request.success || !request.updateProfile) {
            return;
        }
        SnapShareSettings settings = SnapShareSettings.getInstance();
        if (!settings.getMyName().equals(profile.getName())) {
            account.startModifyNick(request.fbLogin);
        }
        if (TextUtils.isEmpty(profile.getIconUrl()) && settings.getCustomIcon() != null) {
            account.startUpdateAvatar(request.fbLogin);
        }
    }
}
