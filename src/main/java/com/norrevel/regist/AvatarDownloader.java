package com.norrevel.regist;

import android.content.Intent;

/**
 * Used when the signed-in account has no avatar on the server: uploads the local custom avatar at
 * path as the account's avatar, off the service's thread.
 */
class AvatarDownloader extends Thread {

    final UserLoginService service;
    final String path;

    AvatarDownloader(UserLoginService service, String path) {
        super("snapshare_avatar_upload");
        this.service = service;
        this.path = path;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("login_param", path);
        intent.putExtra("login_sid", UserAccountManager.getInstance().getFbSid());
        service.handleModifyAvatar(intent);
    }
}
